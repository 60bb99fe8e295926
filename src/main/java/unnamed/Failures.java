/*
 * Static helpers that always throw and never return normally. All but failUnsupported throw
 * IllegalStateException.
 */
package unnamed;

/**
 * Throws the failures of broken preconditions.
 */
public final class Failures {

    private Failures() {
    }

    public static void fail() {
        throw new IllegalStateException();
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void failWithCause(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }

    public static void failUnsupported() {
        throw new UnsupportedOperationException();
    }

    public static void illegalState(String message, Object value) {
        // The value is joined to the message by string concatenation, so a null value reads as
        // "null".
        throw new IllegalStateException(message + value);
    }
}
