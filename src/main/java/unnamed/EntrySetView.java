/*
 * Provides a Set of map entries over one of two backing maps, chosen by kind: 0 means a
 * MultimapAsMap, any other value a TreeMapView. Membership, removal and iteration branch on kind,
 * while size, isEmpty and clear go straight to backingMap(). For kind 0, entries come from the
 * multimap's submap, and removing one drops the whole key from the underlying multimap while
 * keeping its total size in step. For other kinds, entries are produced lazily by applying the
 * view's transformer to the source map's entries. The bulk removeAll and retainAll first try
 * AbstractSet's versions and fall back to per-element or key-based removal if those throw
 * UnsupportedOperationException.
 */
package unnamed;

import com.google.common.collect.Iterators;
import com.google.common.collect.Maps.EntryTransformer;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class EntrySetView extends AbstractSet {
    /**
     * 0 selects the multimap view and any other value the transforming tree-map view; it decides
     * how source is cast in every method that branches.
     */
    public final int kind;
    public final AbstractMap source;

    @Override
    public boolean contains(Object o) {
        switch (this.kind) {
            case 0:
                // Lookups that throw ClassCastException or NullPointerException for an
                // incompatible or null argument count as not contained instead of propagating.
                Collection collection = ((MultimapAsMap) source).submap.entrySet();
                collection.getClass();
                boolean bl = false;
                try {
                    bl = collection.contains(o);
                }
                catch (ClassCastException | NullPointerException runtimeException) {}
                return bl;
            default: {
                return this.containsEntry(o);
            }
        }
    }

    public final boolean containsEntry(Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) object;
            Object k = entry.getKey();
            Map map = backingMap();
            map.getClass();
            Object v = null;
            try {
                v = map.get(k);
            }
            catch (ClassCastException | NullPointerException runtimeException) {
            }
            // A null from get can mean a missing key or a key mapped to null, so containsKey
            // separates them: an entry (k, null) matches only if k is actually present.
            if (MediaUtil.equalsNullable(v, entry.getValue()) && (v != null || backingMap().containsKey(k))) {
                return true;
            }
        }
        return false;
    }

    public final Map backingMap() {
        int i = this.kind;
        AbstractMap abstractMap = this.source;
        switch (i) {
            case 0:
                return (MultimapAsMap) abstractMap;
            default:
                return (TreeMapView) abstractMap;
        }
    }

    public EntrySetView(AbstractMap abstractMap, int n) {
        this.kind = n;
        source = abstractMap;
    }

    @Override
    public final void clear() {
        backingMap().clear();
    }

    @Override
    public final boolean isEmpty() {
        return backingMap().isEmpty();
    }

    @Override
    public final Iterator iterator() {
        int i;
        switch (i = this.kind) {
            case 0:
                return new EntryCollectionIterator((MultimapAsMap) source);
            default: {
                final TreeMapView treeMapView = (TreeMapView) source;
                Iterator it = treeMapView.fromMap.entrySet().iterator();
                final EntryTransformer entryTransformer = treeMapView.transformer;
                // Iterators.transform converts entries lazily, so no entry goes through the
                // transformer until next() reaches it.
                EntryMapper entryMapper = new EntryMapper(entryTransformer);
                return Iterators.transform(it, entryMapper);
            }
        }
    }

    @Override
    public boolean remove(Object object) {
        switch (this.kind) {
            case 0: {
                boolean removed;
                // contains is checked first, so an entry whose value differs from the stored
                // collection leaves the key untouched.
                if (!this.contains(object)) {
                    removed = false;
                } else {
                    Map.Entry mapEntry = (Map.Entry) object;
                    Objects.requireNonNull(mapEntry);
                    MapBasedMultimap multimap = ((MultimapAsMap) source).multimap;
                    Object k = mapEntry.getKey();
                    Map map = multimap.map;
                    map.getClass();
                    Object removedValue = null;
                    try {
                        removedValue = map.remove(k);
                    }
                    catch (ClassCastException | NullPointerException runtimeException) {
                    }
                    Collection collection = (Collection) removedValue;
                    if (collection != null) {
                        int count = collection.size();
                        // The removed collection is emptied and its size subtracted from
                        // totalSize, so removing a key that held 3 values lowers totalSize by 3.
                        collection.clear();
                        multimap.totalSize -= count;
                    }
                    removed = true;
                }
                return removed;
            }
            default: {
                return this.removeEntry(object);
            }
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        try {
            // getClass() makes a null argument fail with NullPointerException before any removal;
            // if the inherited bulk removal throws UnsupportedOperationException, each element
            // goes through remove and the results are OR-ed, so true means at least one element
            // was removed.
            collection.getClass();
            return super.removeAll(collection);
        } catch (UnsupportedOperationException unsupportedOperationException) {
            Iterator changed = collection.iterator();
            boolean changed2 = false;
            while (changed.hasNext()) {
                Object next = changed.next();
                boolean remove = this.remove(next);
                changed2 |= remove;
            }
            return changed2;
        }
    }

    public final boolean removeEntry(Object object) {
        // Only an entry whose key and value both match is removed, and removal is by key through
        // the backing key set, so (k, v2) never deletes a mapping k→v1.
        if (this.contains(object) && object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) object;
            return backingMap().keySet().remove(entry.getKey());
        }
        return false;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        try {
            collection.getClass();
            return super.retainAll(collection);
        } catch (UnsupportedOperationException unsupportedOperationException) {
            // The fallback retains by key: keys of the argument's entries that are actually
            // present are kept and every other key is removed, e.g. on {a=1, b=2}, retaining [a=1,
            // b=3] keeps only a.
            int size = collection.size();
            HashSet hashSet = new HashSet(NameUtils.capacity(size));
            for (Object next : collection) {
                if (!this.contains(next) || !(next instanceof Map.Entry)) continue;
                Map.Entry entry = (Map.Entry) next;
                hashSet.add(entry.getKey());
            }
            return backingMap().keySet().retainAll(hashSet);
        }
    }

    @Override
    public final int size() {
        return backingMap().size();
    }
}
