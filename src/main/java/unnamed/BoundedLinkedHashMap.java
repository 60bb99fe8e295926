/*
 * A LinkedHashMap whose constructor picks the eviction rule. The three-argument constructor caps
 * the map at 128 entries; the no-argument one keeps LinkedHashMap's default, which never evicts.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BoundedLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    // 0 caps the map at 128 entries; any other value keeps the default behaviour.
    public final int evictionPolicy;

    public BoundedLinkedHashMap() {
        evictionPolicy = 1;
    }

    public BoundedLinkedHashMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        evictionPolicy = 0;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry eldest) {
        switch (evictionPolicy) {
            case 0:
                // This is checked after each insert. The 129th entry drops the eldest one, which
                // is the least recently accessed when accessOrder is true.
                return size() > 128;
            default:
                return super.removeEldestEntry(eldest);
        }
    }
}
