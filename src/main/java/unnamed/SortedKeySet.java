/*
 * Presents a multimap's keys as a sorted set by reading the backing sorted map. The comparator,
 * first key and last key come straight from that map. Each range view is a new SortedKeySet over
 * the matching sub-map of the same multimap, so the view stays live.
 */
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

/** The keys of a multimap kept in a sorted map, in that map's order. */
public class SortedKeySet extends KeySet implements SortedSet {
    public SortedKeySet(MapBasedMultimap multimap, SortedMap backingMap) {
        super(multimap, backingMap);
    }

    public SortedMap getMap() {
        return (SortedMap) backingMap;
    }

    @Override
    public Comparator comparator() {
        return getMap().comparator();
    }

    /**
     * On an empty map, firstKey and lastKey throw NoSuchElementException, as the SortedMap
     * contract requires.
     */
    @Override
    public Object first() {
        return getMap().firstKey();
    }

    @Override
    public Object last() {
        return getMap().lastKey();
    }

    @Override
    public SortedSet headSet(Object toElement) {
        return new SortedKeySet(multimap, getMap().headMap(toElement));
    }

    @Override
    public SortedSet subSet(Object fromElement, Object toElement) {
        return new SortedKeySet(multimap, getMap().subMap(fromElement, toElement));
    }

    @Override
    public SortedSet tailSet(Object fromElement) {
        return new SortedKeySet(multimap, getMap().tailMap(fromElement));
    }
}
