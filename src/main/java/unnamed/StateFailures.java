package unnamed;

/**
 * Throws the failure of a call made in the wrong state.
 */
public final class StateFailures {

    private StateFailures() {
    }

    public static void report(String message) {
        throw new IllegalStateException(message);
    }
}
