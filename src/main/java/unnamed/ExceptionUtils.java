package unnamed;

/**
 * Small throw helpers.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /** Throws a NullPointerException with message (a required view or value is missing). */
    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    /** Attaches suppressed to primary unless they are the same throwable. */
    public static void addSuppressed(Throwable primary, Throwable suppressed) {
        if (primary != null && suppressed != null && primary != suppressed) {
            primary.addSuppressed(suppressed);
        }
    }
}
