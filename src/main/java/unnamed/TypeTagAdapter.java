package unnamed;

/**
 * Throws the failures of missing views and values, bad casts and invalid arguments.
 */
public final class TypeTagAdapter {

    private TypeTagAdapter() {
    }

    /** A required value (e.g. a bound view) is missing. */
    public static void fail(String message) {
        throw new NullPointerException(message);
    }

    public static void fail(String message, Object value) {
        throw new IllegalArgumentException(message + value);
    }

    public static void failNull(String message) {
        throw new NullPointerException(message);
    }

    public static void reportError(String message) {
        throw new NullPointerException(message);
    }

    public static void failCast() {
        throw new ClassCastException();
    }

    public static void failWithValue(String message, Object value) {
        throw new IllegalArgumentException(message + value);
    }

    /** Message: prefix, value, suffix. */
    public static void failWithArgs(Object value, String suffix, String prefix) {
        throw new IllegalArgumentException(prefix + value + suffix);
    }

    /** Message: prefix, expected, middle, actual. */
    public static void failWithFormat(long expected, long actual, String middle, String prefix) {
        throw new IllegalArgumentException(prefix + expected + middle + actual);
    }
}
