/*
 * Exposes the values of a MapBasedMultimap (kind 0) or an AbstractMap (kind 1) as a live
 * collection: size, clear, contains and iteration go straight to the source. For kind 1, remove,
 * removeAll and retainAll first try AbstractCollection's iterator-based versions. If those throw
 * UnsupportedOperationException, they fall back to working on the map's keys. Kind 0 uses the
 * inherited versions of those three unchanged.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class CollectionView extends AbstractCollection {
    public final Object source;
    /**
     * Either 0 or 1, fixed by which constructor ran; each switch treats any value other than its
     * listed case as the other kind.
     */
    public final int kind;

    public CollectionView(MapBasedMultimap source) {
        this.kind = 0;
        this.source = source;
    }

    public CollectionView(AbstractMap source) {
        this.kind = 1;
        this.source = source;
    }

    @Override
    public final int size() {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0:
                // Read from the multimap's totalSize field rather than counted by iterating.
                return ((MapBasedMultimap)obj).totalSize;
            default:
                return ((AbstractMap)obj).size();
        }
    }

    @Override
    public final void clear() {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0:
                ((MapBasedMultimap)obj).clear();
                return;
            default:
                ((AbstractMap)obj).clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object o) {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0:
                return ((MapBasedMultimap)obj).containsValue(o);
            default:
                return ((AbstractMap)obj).containsValue(o);
        }
    }

    @Override
    public boolean isEmpty() {
        switch (this.kind) {
            case 1:
                return ((AbstractMap)this.source).isEmpty();
            default:
                // Falls back to size() == 0, so kind 0 also relies on totalSize.
                return super.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0:
                return new MultimapValueIterator((MapBasedMultimap)obj);
            default:
                return new EntryValueIterator(((AbstractMap)obj).entrySet().iterator());
        }
    }

    @Override
    public boolean remove(Object o) {
        boolean removed;
        switch (this.kind) {
            case 1:
                Map map = (AbstractMap)this.source;
                try {
                    // AbstractCollection.remove finds the value through iterator() and removes it
                    // with Iterator.remove. An iterator without removal support throws, which
                    // sends control to the fallback.
                    removed = super.remove(o);
                } catch (UnsupportedOperationException ignored) {
                    // Fall back to removing the first entry that holds the value.
                    Iterator it = map.entrySet().iterator();
                    removed = false;
                    // Removes only the first entry in iteration order whose value matches, by its
                    // key, and stops at once so the entry iterator is not advanced after the map
                    // has changed. For {a=1, b=1}, remove(1) drops a and returns true.
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        if (com.google.common.base.Objects.equal(o, entry.getValue())) {
                            map.remove(entry.getKey());
                            removed = true;
                            break;
                        }
                    }
                }
                return removed;
            default:
                return super.remove(o);
        }
    }

    @Override
    public boolean removeAll(Collection collection) {
        boolean changed;
        switch (this.kind) {
            case 1:
                Map map = (AbstractMap)this.source;
                try {
                    // Throws NullPointerException for a null collection before any work is done.
                    collection.getClass();
                    changed = super.removeAll(collection);
                } catch (UnsupportedOperationException ignored) {
                    // Keys are gathered first and removed through keySet afterwards, so the map is
                    // not changed while its entries are being iterated. Every entry whose value is
                    // in the collection is removed.
                    HashSet hashSet = new HashSet();
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if (collection.contains(entry.getValue())) {
                            hashSet.add(entry.getKey());
                        }
                    }
                    changed = map.keySet().removeAll(hashSet);
                }
                return changed;
            default:
                return super.removeAll(collection);
        }
    }

    @Override
    public boolean retainAll(Collection collection) {
        boolean changed;
        switch (this.kind) {
            case 1:
                Map map = (AbstractMap)this.source;
                try {
                    collection.getClass();
                    changed = super.retainAll(collection);
                } catch (UnsupportedOperationException ignored) {
                    HashSet hashSet = new HashSet();
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if (collection.contains(entry.getValue())) {
                            hashSet.add(entry.getKey());
                        }
                    }
                    // Keeps only keys whose value is in the collection; for {a=1, b=2},
                    // retainAll([1]) leaves {a=1} and returns true.
                    changed = map.keySet().retainAll(hashSet);
                }
                return changed;
            default:
                return super.retainAll(collection);
        }
    }
}
