package unnamed;

public final class ImmutableListView extends ImmutableListBase {
    public final CountedSet source;

    public ImmutableListView(CountedSet source) {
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
     * Reads source.table on every call, so the view follows whatever table the set holds at that
     * moment.
     */
    @Override
    public final Object get(int index) {
        ElementTable target = source.table;
        // Checks against the table's size, not the array length, so slots past size are never
        // returned.
        AppUtils2.checkElementIndex(index, target.size);
        return target.elements[index];
    }

    @Override
    public final int size() {
        return source.table.size;
    }
}
