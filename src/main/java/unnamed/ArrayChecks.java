package unnamed;

/**
 * Checks on the elements of an array.
 */
public final class ArrayChecks {
    private ArrayChecks() {
    }

    /** Throws NullPointerException naming the index of the first null among the first count elements. */
    public static Object[] checkNotNullElements(int count, Object... elements) {
        for (int i = 0; i < count; i++) {
            if (elements[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return elements;
    }
}
