package unnamed;

/** The entries (element and count) of a multiset, one for each distinct element, in table order. */
public final class MultisetEntrySet extends ImmutableListBase {
    public final ImmutableMultisetBase multiset;

    public MultisetEntrySet(ImmutableMultisetBase multiset) {
        this.multiset = multiset;
    }

    @Override
    public Object get(int index) {
        return new CountedElement(((CountingMultiset) multiset).counts, index);
    }

    @Override
    public int size() {
        return ((CountingMultiset) multiset).counts.size;
    }

    /** An entry is in the set when the multiset holds its element exactly that many times. */
    @Override
    public boolean contains(Object object) {
        if (!(object instanceof CountedElement)) {
            return false;
        }
        CountedElement entry = (CountedElement) object;
        int count = entry.getCount();
        return count > 0 && ((CountingMultiset) multiset).counts.getCount(entry.element) == count;
    }
}
