/*
 * Presents a LinkedTable as a Set view: iteration goes through an IndexedListAdapter over the
 * table, and size is read from the table on each call, so the view follows table changes.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

public final class ViewCollectionSet extends AbstractSet {
    public final LinkedTable table;

    public ViewCollectionSet(LinkedTable table) {
        this.table = table;
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set, java.lang.Iterable
    public final Iterator iterator() {
        return new IndexedListAdapter(this.table);
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final int size() {
        return this.table.size();
    }
}
