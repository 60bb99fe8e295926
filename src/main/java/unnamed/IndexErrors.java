package unnamed;

/**
 * Throws the failure of an index range that does not fit its list or array.
 */
public final class IndexErrors {

    private IndexErrors() {
    }

    /** Message: prefix followed by size. */
    public static void outOfBounds(String prefix, int size) {
        throw new IndexOutOfBoundsException(prefix + size);
    }
}
