package unnamed;

public final class IndexedListAdapter extends IndexedIterator {
    public final LinkedTable source;

    /**
     * The iteration length is fixed from list.size() here. Removals go straight to the table.
     */
    public IndexedListAdapter(final LinkedTable list) {
        super(list.size());
        this.source = list;
    }

    @Override
    public Object itemAt(final int n) {
        return this.source.valueAt(n);
    }

    @Override
    public void removeItemAt(final int n) {
        this.source.removeAt(n);
    }
}
