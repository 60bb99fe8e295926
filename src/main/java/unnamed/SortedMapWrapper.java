/*
 * Presents a MapBasedMultimap's backing sorted map as a SortedMap. comparator, firstKey and
 * lastKey delegate to the wrapped submap. headMap, tailMap and subMap wrap their results in new
 * SortedMapWrapper instances bound to the same owner, so range views stay tied to that multimap.
 * Each wrapper builds its key set once and caches it.
 */
package unnamed;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public class SortedMapWrapper extends MultimapAsMap implements SortedMap {
    public SortedSet keySetCache;

    public SortedMapWrapper(final MapBasedMultimap owner, SortedMap delegate) {
        super(owner, delegate);
        // The owner is also passed to super; this field keeps it for building key sets and range
        // wrappers.
        this.owner = owner;
    }

    public final MapBasedMultimap owner;

    public SortedSet createKeySet() {
        // Built from this wrapper's own sorted map, so a range wrapper's key set covers only that
        // range.
        return new SortedKeySet(owner, getSortedMap());
    }

    /**
     * The key set is created on the first call and the same instance is returned afterwards.
     */
    public SortedSet cachedKeySet() {
        SortedSet result = keySetCache;
        if (result == null) {
            result = createKeySet();
            keySetCache = result;
        }
        return result;
    }

    @Override
    public final Comparator comparator() {
        return getSortedMap().comparator();
    }

    public SortedMap getSortedMap() {
        // Casts the inherited submap; every constructor call in this class passes a SortedMap, so
        // the cast holds for wrappers built here.
        return (SortedMap) submap;
    }

    @Override
    public final Object firstKey() {
        // On an empty range this throws NoSuchElementException, as the SortedMap contract
        // requires.
        return getSortedMap().firstKey();
    }

    @Override
    public SortedMap headMap(Object toKey) {
        SortedMap map = getSortedMap().headMap((Object) toKey);
        return new SortedMapWrapper(owner, map);
    }

    @Override
    public Set keySet() {
        return cachedKeySet();
    }

    @Override
    public final Object lastKey() {
        return getSortedMap().lastKey();
    }

    @Override
    public SortedMap subMap(Object fromKey, Object toKey) {
        SortedMap map = getSortedMap().subMap((Object) fromKey, (Object) toKey);
        return new SortedMapWrapper(owner, map);
    }

    @Override
    public SortedMap tailMap(Object fromKey) {
        SortedMap map = getSortedMap().tailMap((Object) fromKey);
        return new SortedMapWrapper(owner, map);
    }
}
