/*
 * Iterates the keys of a multimap's entry iterator, where each entry's value is a collection.
 * remove drops the whole entry, subtracts its values from the multimap's totalSize and clears
 * them.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class KeyIterator implements Iterator {

    public final KeySet owner;
    public final Iterator entries;
    public Map.Entry currentEntry;

    public KeyIterator(KeySet owner, Iterator iterator) {
        this.entries = iterator;
        this.owner = owner;
    }

    @Override
    public final boolean hasNext() {
        return this.entries.hasNext();
    }

    @Override
    public final Object next() {
        this.currentEntry = (Map.Entry)this.entries.next();
        return this.currentEntry.getKey();
    }

    @Override
    public final void remove() {
        // currentEntry is null before the first next and after each remove, so two removes in a
        // row fail this check.
        AppUtils2.checkStateMessage("no calls to next() since the last call to remove()", this.currentEntry != null);
        Collection values = (Collection)this.currentEntry.getValue();
        this.entries.remove();
        MapBasedMultimap owner = this.owner.multimap;
        // Subtracted before the clear below, which would otherwise leave zero to subtract.
        owner.totalSize -= values.size();
        values.clear();
        this.currentEntry = null;
    }
}
