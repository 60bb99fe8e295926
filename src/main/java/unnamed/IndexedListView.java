package unnamed;

/** The list view of an indexed set: element i is the set's element i. */
public final class IndexedListView extends ApiConnectionState {
    public final ImmutableListBase set;

    public IndexedListView(ImmutableListBase set) {
        this.set = set;
    }

    @Override
    public Object get(int index) {
        return set.get(index);
    }

    @Override
    public int size() {
        return set.size();
    }

    @Override
    public boolean isPartialView() {
        return true;
    }
}
