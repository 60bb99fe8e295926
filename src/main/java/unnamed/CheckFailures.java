package unnamed;

/**
 * Throws the failures of a broken state check and of a missing reference.
 */
public final class CheckFailures {

    private CheckFailures() {
    }

    public static void report() {
        throw new IllegalStateException();
    }

    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }
}
