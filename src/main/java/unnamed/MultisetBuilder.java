package unnamed;

/**
 * Collects the elements of a HashReadOnlyMultiset. Once built, the contents belong to the multiset: adding more
 * copies them first.
 */
public final class MultisetBuilder {
    public boolean built;
    public CountMap contents;

    public void addCount(int count, Object element) {
        if (count == 0) {
            return;
        }
        if (built) {
            contents = contents.copy();
            built = false;
        }
        contents.add(element, count);
    }

    public void add(Object element) {
        addCount(1, element);
    }
}
