package unnamed;

/** Failure helpers that throw unchecked exceptions. */
public final class ErrorUtils {
    /** A view binding found a required view missing. */
    public static void fail(String message) {
        throw new NullPointerException(message);
    }

    /** An argument (such as a key specification) that is not supported. */
    public static void failWith(String message, Object value) {
        throw new IllegalArgumentException(message + value);
    }
}
