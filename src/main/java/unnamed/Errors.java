package unnamed;

import java.io.IOException;

/**
 * Throwing helpers. Each method throws; callers follow the call with a return only so that the
 * compiler sees an exit.
 */
public final class Errors {
    private Errors() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Rejects invalid input. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failWithValue(String message, Object value) {
        throw new IllegalArgumentException(message + value);
    }

    /** Rejects an argument; the message is prefix, text and value joined. */
    public static void throwWithMessage(StringBuilder prefix, String text, Object value) {
        prefix.append(text).append(value);
        throw new IllegalArgumentException(prefix.toString());
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    /** An I/O failure: thrown as an IOException, undeclared. */
    public static void failure(String message) {
        throw Errors.<RuntimeException>sneakyThrow(new IOException(message));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
