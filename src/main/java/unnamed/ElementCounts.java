package unnamed;

/**
 * The distinct elements of a multiset and their counts: keys[i] occurs values[i] times, for i
 * below size.
 */
public final class ElementCounts {
    public Object[] keys;
    public int[] values;
    public int size;

    public ElementCounts(Object[] keys, int[] values, int size) {
        this.keys = keys;
        this.values = values;
        this.size = size;
    }

    /** The index of the element among the first size keys, or -1. */
    public int indexOf(Object element) {
        for (int i = 0; i < size; i++) {
            if (MediaUtil.equalsNullable(element, keys[i])) {
                return i;
            }
        }
        return -1;
    }

    /** How many times the element occurs; 0 when it is absent. */
    public int getCount(Object element) {
        int index = indexOf(element);
        return index == -1 ? 0 : values[index];
    }
}
