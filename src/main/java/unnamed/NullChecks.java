/*
 * fail reports a bad argument as IllegalArgumentException; checkNotNull throws
 * NullPointerException on null, and otherwise returns the value so it can be used inline.
 */
package unnamed;

/** Null-argument checks. */
public final class NullChecks {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
