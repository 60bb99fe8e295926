package unnamed;

/**
 * Throws the failures of missing values and bad casts.
 */
public final class Logger6 {

    private Logger6() {
    }

    public static void fail() {
        throw new IllegalStateException();
    }

    public static void failCast() {
        throw new ClassCastException();
    }

    public static void failNull(String message) {
        throw new NullPointerException(message);
    }
}
