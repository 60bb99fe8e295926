/*
 * Each static helper always throws an unchecked exception and never returns, so a caller can end a
 * failing branch with one call.
 */
package unnamed;

/**
 * Throws the failures of unexpected types, states and indexes.
 */
public final class TypeErrorLogger {

    private TypeErrorLogger() {
    }

    public static void fail() {
        throw new IllegalStateException();
    }

    public static void failWithMessage(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * The message joins the parts in argument order; a null value prints as null.
     */
    public static void report(String prefix, Object value, String middle, String suffix) {
        throw new IllegalArgumentException(prefix + value + middle + suffix);
    }
}
