/*
 * A live key-set view over a JsonMap. size, contains, clear and remove act directly on the map,
 * and iteration walks the map through ListItemIterator.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

public final class MapKeySet extends AbstractSet {
    public final JsonMap map;

    public MapKeySet(final JsonMap map) {
        super();
        this.map = map;
    }

    public void clear() {
        this.map.clear();
    }

    public boolean contains(final Object o) {
        return this.map.containsKey(o);
    }

    public Iterator iterator() {
        return new ListItemIterator(this.map);
    }

    /**
     * Returns true only when a node was found and removed. A null key, or a key of an incompatible
     * type, changes nothing and returns false.
     */
    public boolean remove(final Object o) {
        final JsonMap map = this.map;
        MapNode node = null;
        if (o != null) {
            try {
                node = map.find(o, false);
            }
            catch (ClassCastException e) {
                // A key of an incompatible type is treated as absent.
            }
        }
        if (node != null) {
            map.removeInternal(node, true);
        }
        return node != null;
    }

    public int size() {
        return this.map.size;
    }
}
