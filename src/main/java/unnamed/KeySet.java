/*
 * A live view of a multimap's keys backed by backingMap: size, contains and iteration read the map
 * directly. remove(key) takes a key's whole collection out of the map and subtracts its size from
 * multimap.totalSize, so that count stays equal to the values left.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * The keys of a multimap (those of backingMap). Removing a key drops all its values and lowers
 * the multimap's value count.
 */
public class KeySet extends AbstractSet {
    public final MapBasedMultimap multimap;
    public final Map backingMap;

    public KeySet(MapBasedMultimap multimap, Map backingMap) {
        this.multimap = multimap;
        this.backingMap = backingMap;
    }

    @Override
    public Iterator iterator() {
        return new KeyIterator(this, backingMap.entrySet().iterator());
    }

    @Override
    public int size() {
        return backingMap.size();
    }

    @Override
    public boolean contains(Object key) {
        return backingMap.containsKey(key);
    }

    @Override
    public boolean remove(Object key) {
        Collection values = (Collection) backingMap.remove(key);
        int count = 0;
        if (values != null) {
            count = values.size();
            // Empties the removed collection too, so any other reference to it sees no values.
            values.clear();
            multimap.totalSize -= count;
        }
        // An absent key, or one mapped to an empty collection, gives false.
        return count > 0;
    }

    @Override
    public void clear() {
        // Removes key by key through the iterator instead of calling backingMap.clear().
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }
}
