/*
 * Iterator with two modes chosen by the constructor. Kind 0 walks a WeakHashStore's entry
 * collection, sweeping the store and checking the collection is unchanged before each hasNext and
 * next, and removal lowers the store's counter. Kind 1 walks map entries whose keys are WeakKey
 * references, skipping entries whose referent is gone and yielding WeakEntry objects. In kind 1,
 * advance reads ahead, keeping the next live referent in owner and its entry in lastCollection.
 */
package unnamed;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class WeakEntryIterator implements Iterator {

    public final Iterator iterator;

    public Object owner;

    public Object lastCollection;

    public final int kind;

    public WeakEntryIterator(WeakHashStore store) {
        this.kind = 0;
        this.owner = store;
        Collection entries = store.entries;
        this.lastCollection = entries;
        this.iterator =
                entries instanceof List
                        ? ((List) entries).listIterator()
                        : entries.iterator();
    }

    /**
     * Moves to the next entry whose key still refers to an object; at the end both fields become
     * null, which hasNext reads as exhausted.
     */
    public void advance() {
        Iterator iter = this.iterator;
        while (true) {
            if (!iter.hasNext()) {
                this.lastCollection = null;
                this.owner = null;
                return;
            }
            Map.Entry entry = (Map.Entry) iter.next();
            this.lastCollection = entry;
            this.owner = ((WeakKey) entry.getKey()).get();
            if (this.owner != null) {
                return;
            }
        }
    }

    /**
     * Sweeping may replace the store's entry collection, and an identity mismatch with the
     * collection being walked throws ConcurrentModificationException.
     */
    public void checkForComodification() {
        WeakHashStore store = (WeakHashStore) this.owner;
        store.sweep();
        if (store.entries == ((Collection) this.lastCollection)) {
            return;
        }
        throw new ConcurrentModificationException();
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                checkForComodification();
                return this.iterator.hasNext();
            default:
                return this.owner != null;
        }
    }

    @Override
    public final Object next() {
        Object entry;
        switch (this.kind) {
            case 0:
                checkForComodification();
                return this.iterator.next();
            default:
                Object owner = this.owner;
                if (owner != null) {
                    try {
                        // advance runs in finally so the lookahead moves on even if building the
                        // entry throws.
                        entry = new WeakEntry(owner, (Map.Entry) this.lastCollection);
                    } finally {
                        advance();
                    }
                } else {
                    CodecFilter.throwNoSuchElement();
                    entry = null;
                }
                return entry;
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                this.iterator.remove();
                WeakHashStore store = (WeakHashStore) this.owner;
                store.modCounter.value--;
                store.purgeIfEmpty();
                return;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public WeakEntryIterator(WeakReferenceCleaner weakReferenceCleaner, Iterator iterator) {
        this.kind = 1;
        this.iterator = iterator;
        // Reads ahead at construction so hasNext can answer from owner alone.
        advance();
    }

    public WeakEntryIterator(WeakHashStore store, ListIterator listIterator) {
        this.kind = 0;
        this.owner = store;
        this.lastCollection = store.entries;
        // Uses the given list iterator instead of one created from the entries.
        this.iterator = listIterator;
    }
}
