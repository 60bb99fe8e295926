/*
 * Index-based iterator over a LinkedTable, sized from the table at construction, that reads values
 * and removes entries by position through the table.
 */
package unnamed;

public final class WrappedListAdapter extends IndexedIterator {
    public final LinkedTable delegate;

    public WrappedListAdapter(LinkedTable delegate) {
        super(delegate.size());
        this.delegate = delegate;
    }

    @Override
    public final Object itemAt(int index) {
        return this.delegate.valueAt(index);
    }

    @Override
    public final void removeItemAt(int index) {
        this.delegate.removeAt(index);
    }
}
