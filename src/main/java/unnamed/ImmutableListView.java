package unnamed;

public final class ImmutableListView extends ImmutableListBase {
    public final CountingMultiset source;

    public ImmutableListView(CountingMultiset source) {
        super();
        this.source = source;
    }

    @Override
    public final boolean contains(Object target) {
        return source.contains(target);
    }

    @Override
    public final boolean isRandomAccess() {
        return true;
    }

    /**
     * Reads source.counts on every call, so the view follows whatever table the set holds at that
     * moment.
     */
    @Override
    public final Object get(int index) {
        ElementCounts target = source.counts;
        // Checks against the table's size, not the array length, so slots past size are never
        // returned.
        AppUtils2.checkElementIndex(index, target.size);
        return target.keys[index];
    }

    @Override
    public final int size() {
        return source.counts.size;
    }
}
