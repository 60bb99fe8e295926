package unnamed;

import java.util.ArrayList;

/**
 * A node of WebDavRepository's grouped LRU list: one key and the values stored under it. A new
 * node links to itself; the head node has a null key.
 */
public final class LruNode {
    public final Object key;
    public ArrayList values;
    public LruNode prev = this;
    public LruNode next = this;

    public LruNode(Object key) {
        this.key = key;
    }
}
