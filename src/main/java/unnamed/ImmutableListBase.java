/*
 * Builds read-only collection behavior on an indexed get. Iteration starts at index 0 of asList(),
 * the list view wraps this object, and copyIntoArray passes n and dest on to asList() unchanged.
 */
package unnamed;

public abstract class ImmutableListBase extends EntrySet {
    public abstract Object get(final int p1);

    @Override
    public final AbstractIteratorBase indexedIterator() {
        return new ReadOnlyListIterator(this.asList(), 0);
    }

    @Override
    public final ApiConnectionState createList() {
        return new IndexedListView(this);
    }

    @Override
    public final int copyIntoArray(final int n, final Object[] dest) {
        return this.asList().copyIntoArray(n, dest);
    }
}
