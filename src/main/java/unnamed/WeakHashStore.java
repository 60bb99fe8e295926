package unnamed;

import java.util.Collection;
import java.util.Map;

/**
 * The values of one key of a multimap, seen as a collection: entries is the key's collection in
 * the map, and modCounter the multimap's value count, which a removal through an iterator lowers.
 */
public class WeakHashStore {
    public final Map map;
    public final Object key;
    public final Counter modCounter;
    public Collection entries;

    public WeakHashStore(Map map, Object key, Collection entries, Counter modCounter) {
        this.map = map;
        this.key = key;
        this.entries = entries;
        this.modCounter = modCounter;
    }

    /** An emptied collection is replaced by the one the map now holds for the key, if any. */
    public void sweep() {
        if (entries.isEmpty()) {
            Collection current = (Collection) map.get(key);
            if (current != null) {
                entries = current;
            }
        }
    }

    /** A key whose collection became empty is dropped from the map. */
    public void purgeIfEmpty() {
        if (entries.isEmpty()) {
            map.remove(key);
        }
    }
}
