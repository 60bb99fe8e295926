/*
 * NavigableSet view over the keys of a navigable map that belongs to a MapBasedMultimap. Point
 * lookups delegate to the map's key methods. Each range or descending request wraps the matching
 * map view in a new MapNavigableSet with the same multimap, so every view reads and changes the
 * same underlying map. pollFirst and pollLast remove through an iterator rather than through the
 * map directly.
 */
package unnamed;

import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedMap;
import java.util.SortedSet;

public final class MapNavigableSet extends SortedKeySet implements NavigableSet {
    public final MapBasedMultimap map;

    public MapNavigableSet(MapBasedMultimap multimap, NavigableMap navigableMap) {
        super(multimap, navigableMap);
        this.map = multimap;
    }

    @Override // unnamed.SortedKeySet
    public final NavigableMap getMap() {
        // Every constructor call in this class passes a NavigableMap, so this cast holds for the
        // views it creates.
        return (NavigableMap) ((SortedMap) this.backingMap);
    }

    @Override // java.util.NavigableSet
    public final Object ceiling(Object obj) {
        return getMap().ceilingKey(obj);
    }

    @Override // java.util.NavigableSet
    public final Iterator descendingIterator() {
        return ((KeySet) descendingSet()).iterator();
    }

    @Override // java.util.NavigableSet
    public final NavigableSet descendingSet() {
        NavigableMap descendingMap = getMap().descendingMap();
        return new MapNavigableSet(this.map, descendingMap);
    }

    @Override // java.util.NavigableSet
    public final Object floor(Object obj) {
        return getMap().floorKey(obj);
    }

    @Override // java.util.NavigableSet
    public final SortedSet headSet(Object obj) {
        // One-argument forms follow SortedSet rules: headSet excludes the bound, tailSet includes
        // it, and subSet includes the lower bound and excludes the upper.
        return headSet(obj, false);
    }

    @Override // java.util.NavigableSet
    public final NavigableSet headSet(Object obj, boolean z) {
        NavigableMap headMap = getMap().headMap(obj, z);
        return new MapNavigableSet(this.map, headMap);
    }

    @Override // java.util.NavigableSet
    public final Object higher(Object obj) {
        return getMap().higherKey(obj);
    }

    @Override // java.util.NavigableSet
    public final Object lower(Object obj) {
        return getMap().lowerKey(obj);
    }

    @Override // java.util.NavigableSet
    public final Object pollFirst() {
        // Removing through the iterator keeps removal on the set's own path; on keys {1,3,5} it
        // returns 1 and leaves {3,5}, and on an empty set it returns null.
        KeyIterator keyIterator = (KeyIterator) iterator();
        if (!keyIterator.hasNext()) {
            return null;
        }
        Object next = keyIterator.next();
        keyIterator.remove();
        return next;
    }

    @Override // java.util.NavigableSet
    public final Object pollLast() {
        // Same as pollFirst, taken from the top through the descending view.
        Iterator descendingIterator = descendingIterator();
        if (!descendingIterator.hasNext()) {
            return null;
        }
        Object next = descendingIterator.next();
        descendingIterator.remove();
        return next;
    }

    @Override // java.util.NavigableSet
    public final SortedSet subSet(Object obj, Object obj2) {
        return subSet(obj, true, obj2, false);
    }

    @Override // java.util.NavigableSet
    public final NavigableSet subSet(Object obj, boolean z, Object obj2, boolean z2) {
        NavigableMap subMap = getMap().subMap(obj, z, obj2, z2);
        return new MapNavigableSet(this.map, subMap);
    }

    @Override // java.util.NavigableSet
    public final SortedSet tailSet(Object obj) {
        return tailSet(obj, true);
    }

    @Override // java.util.NavigableSet
    public final NavigableSet tailSet(Object obj, boolean z) {
        NavigableMap tailMap = getMap().tailMap(obj, z);
        return new MapNavigableSet(this.map, tailMap);
    }
}
