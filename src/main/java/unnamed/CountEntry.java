package unnamed;

/** One distinct element of a multiset with the number of times it occurs. */
public final class CountEntry {
    public final Object element;
    public final int count;

    public CountEntry(Object element, int count) {
        this.element = element;
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
