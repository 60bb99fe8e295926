package unnamed;

/**
 * Throws the failure of an invalid argument.
 */
public final class ArgumentFailures {

    private ArgumentFailures() {
    }

    public static void report(String message) {
        throw new IllegalArgumentException(message);
    }
}
