package unnamed;

/** Array bounds failures. */
public final class BoundsErrors {
    /** Throws IndexOutOfBoundsException with message followed by the length. */
    public static void raise(String message, int length) {
        throw new IndexOutOfBoundsException(message + length);
    }
}
