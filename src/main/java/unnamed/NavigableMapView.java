/*
 * Forwards each navigation call of a multimap's map view to the backing NavigableMap. Entry
 * lookups go through wrapOrNull, so a found entry is wrapped by the superclass, while key lookups
 * return the backing key unchanged. Every descending or ranged view is a new NavigableMapView over
 * the matching backing view, with the same owner.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedMap;
import java.util.SortedSet;

/**
 * The map view of a multimap kept in a navigable map: lookups and sub-maps follow the backing
 * map's order, and entries carry live views of the value collections.
 */
public final class NavigableMapView extends SortedMapWrapper implements NavigableMap {
    public NavigableMapView(MapBasedMultimap owner, NavigableMap delegate) {
        super(owner, delegate);
    }

    @Override
    public NavigableMap getSortedMap() {
        return (NavigableMap) super.getSortedMap();
    }

    @Override
    public SortedSet createKeySet() {
        // The key set navigates the same backing map and shares the owner multimap.
        return new MapNavigableSet(owner, getSortedMap());
    }

    public Map.Entry wrapOrNull(Map.Entry entry) {
        // A missing entry stays null instead of being wrapped; e.g. with keys 1, 3, 5,
        // higherEntry(5) gets null and returns null.
        return entry == null ? null : wrapEntry(entry);
    }

    /** Removes the first entry the iterator yields and returns it with a copy of its values. */
    public Map.Entry pollEntry(Iterator entries) {
        if (!entries.hasNext()) {
            return null;
        }
        Map.Entry entry = (Map.Entry) entries.next();
        // The values are copied into a new collection from the owner before the entry is removed,
        // so the returned entry keeps them afterwards.
        Collection output = owner.createCollection();
        output.addAll((Collection) entry.getValue());
        entries.remove();
        return new AbstractMap.SimpleImmutableEntry(entry.getKey(), output);
    }

    @Override
    public Map.Entry lowerEntry(Object key) {
        // Example with keys 1, 3, 5: lowerEntry(3) is the entry for 1, while floorEntry(3) below
        // is the entry for 3.
        return wrapOrNull(getSortedMap().lowerEntry(key));
    }

    @Override
    public Object lowerKey(Object key) {
        return getSortedMap().lowerKey(key);
    }

    @Override
    public Map.Entry floorEntry(Object key) {
        return wrapOrNull(getSortedMap().floorEntry(key));
    }

    @Override
    public Object floorKey(Object key) {
        return getSortedMap().floorKey(key);
    }

    @Override
    public Map.Entry ceilingEntry(Object key) {
        return wrapOrNull(getSortedMap().ceilingEntry(key));
    }

    @Override
    public Object ceilingKey(Object key) {
        return getSortedMap().ceilingKey(key);
    }

    @Override
    public Map.Entry higherEntry(Object key) {
        return wrapOrNull(getSortedMap().higherEntry(key));
    }

    @Override
    public Object higherKey(Object key) {
        return getSortedMap().higherKey(key);
    }

    @Override
    public Map.Entry firstEntry() {
        return wrapOrNull(getSortedMap().firstEntry());
    }

    @Override
    public Map.Entry lastEntry() {
        return wrapOrNull(getSortedMap().lastEntry());
    }

    @Override
    public Map.Entry pollFirstEntry() {
        // Removal goes through this view's own entry iterator, so an empty map yields null.
        return pollEntry(entrySet().iterator());
    }

    @Override
    public Map.Entry pollLastEntry() {
        // The descending view's iterator yields the last key first, so the same helper removes the
        // greatest entry.
        return pollEntry(descendingMap().entrySet().iterator());
    }

    @Override
    public NavigableMap descendingMap() {
        return new NavigableMapView(owner, getSortedMap().descendingMap());
    }

    @Override
    public NavigableSet navigableKeySet() {
        return (NavigableSet) keySet();
    }

    @Override
    public NavigableSet descendingKeySet() {
        return descendingMap().navigableKeySet();
    }

    @Override
    public SortedMap headMap(Object toKey) {
        // The single-argument forms follow the SortedMap ranges: headMap excludes toKey, subMap
        // includes fromKey and excludes toKey, tailMap includes fromKey.
        return headMap(toKey, false);
    }

    @Override
    public NavigableMap headMap(Object toKey, boolean inclusive) {
        return new NavigableMapView(owner, getSortedMap().headMap(toKey, inclusive));
    }

    @Override
    public SortedMap subMap(Object fromKey, Object toKey) {
        return subMap(fromKey, true, toKey, false);
    }

    @Override
    public NavigableMap subMap(Object fromKey, boolean fromInclusive, Object toKey, boolean toInclusive) {
        return new NavigableMapView(owner, getSortedMap().subMap(fromKey, fromInclusive, toKey, toInclusive));
    }

    @Override
    public SortedMap tailMap(Object fromKey) {
        return tailMap(fromKey, true);
    }

    @Override
    public NavigableMap tailMap(Object fromKey, boolean inclusive) {
        return new NavigableMapView(owner, getSortedMap().tailMap(fromKey, inclusive));
    }
}
