/*
 * A multimap that keeps each key's values as a List inside the given backing map. totalSize holds
 * the count of all values, so size() needs no traversal. The map and key-set views follow the
 * backing map's kind, with navigable, sorted and plain maps each getting a matching view class.
 * Per-key lists get a random-access wrapper when the underlying list supports it. New value lists
 * come from collectionFactory, which must be set before a key without values is wrapped.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.RandomAccess;
import java.util.Set;
import java.util.SortedMap;

public final class MapBasedMultimap extends MultiMapBase implements Serializable {
    public final transient Map map;
    public transient int totalSize;
    public transient ArrayListSupplier collectionFactory;

    public MapBasedMultimap(Map map) {
        super(0);
        // The map must start empty because totalSize starts at 0 and has to equal the sum of all
        // list sizes.
        Checks.checkState(map.isEmpty());
        this.map = map;
    }

    @Override
    public void clear() {
        Map map = this.map;
        // Each value collection is emptied before the map is cleared, so any wrapper still holding
        // one of those lists sees it empty.
        Iterator iterator = map.values().iterator();
        while (true) {
            if (iterator.hasNext()) {
                ((Collection) iterator.next()).clear();
            } else {
                map.clear();
                totalSize = 0;
                return;
            }
        }
    }

    @Override
    public Map createMap() {
        Map map = this.map;
        // NavigableMap is checked before SortedMap because every NavigableMap is also a SortedMap.
        if (map instanceof NavigableMap) {
            return new NavigableMapView(this, (NavigableMap) map);
        }
        if (map instanceof SortedMap) {
            return new SortedMapWrapper(this, (SortedMap) map);
        }
        return new MultimapAsMap(this, map);
    }

    @Override
    public Collection createValues() {
        return new CollectionView(this);
    }

    @Override
    public Set createKeySet() {
        Map map = this.map;
        if (map instanceof NavigableMap) {
            return new MapNavigableSet(this, (NavigableMap) map);
        }
        if (map instanceof SortedMap) {
            return new SortedKeySet(this, (SortedMap) map);
        }
        return new KeySet(this, map);
    }

    @Override
    public Iterator entryIterator() {
        return new EntryIterator(this);
    }

    @Override
    public final Collection createCollection(Object obj) {
        Collection collection = (Collection) this.map.get(obj);
        // For a key with no values, a fresh list from the factory is wrapped, and this method does
        // not put it in the map.
        List list = (List) (collection == null ? createCollection() : collection);
        if (list instanceof RandomAccess) {
            return new WrappedRandomAccessList(this, obj, list, null);
        }
        return new WrappedList(this, obj, list, null);
    }

    @Override
    public final int size() {
        // Counts values, not keys. Example: a→[1,2] and b→[3] gives 3.
        return this.totalSize;
    }

    public final Collection createCollection() {
        return (List) this.collectionFactory.get();
    }
}
