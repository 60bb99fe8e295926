/*
 * Walks the entries of the owner's backing map, handing out each one through the owner's wrapEntry
 * and remembering its value collection. remove needs a preceding next: it deletes the entry,
 * lowers the multimap's totalSize by that collection's size, empties the collection and clears the
 * reference, so a second remove in a row fails the state check.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class EntryCollectionIterator implements Iterator {
    public final Iterator entryIterator;
    public Collection currentValues;
    public final MultimapAsMap owner;

    public EntryCollectionIterator(MultimapAsMap map) {
        this.owner = map;
        this.entryIterator = map.submap.entrySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.entryIterator.hasNext();
    }

    @Override
    public final Object next() {
        Map.Entry entry = (Map.Entry) this.entryIterator.next();
        this.currentValues = (Collection) entry.getValue();
        return this.owner.wrapEntry(entry);
    }

    @Override
    public final void remove() {
        AppUtils2.checkStateMessage("no calls to next() since the last call to remove()", this.currentValues != null);
        this.entryIterator.remove();
        MapBasedMultimap multimap = this.owner.multimap;
        int size = this.currentValues.size();
        multimap.totalSize -= size;
        this.currentValues.clear();
        this.currentValues = null;
    }
}
