package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Map that keeps its entries in insertion order: each entry is a MapNode linked through next and
 * prev from header, and found by key through an index. Null keys are not allowed.
 */
public final class JsonMap extends AbstractMap {
    /** Start and end of the entry ring; it holds no key. */
    public final MapNode header = new MapNode(null, null);
    public final HashMap index = new HashMap();
    public int size;

    public JsonMap() {
        header.next = header;
        header.prev = header;
    }

    /** The node for key; if there is none, a new node with a null value when create is true, else null. */
    public MapNode find(Object key, boolean create) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        MapNode node = (MapNode) index.get(key);
        if (node == null && create) {
            node = new MapNode(key, null);
            node.prev = header.prev;
            node.next = header;
            header.prev.next = node;
            header.prev = node;
            index.put(key, node);
            size++;
        }
        return node;
    }

    /** Takes node out of the index and, when unlink is true, out of the entry ring. */
    public void removeInternal(MapNode node, boolean unlink) {
        index.remove(node.key);
        if (unlink) {
            node.prev.next = node.next;
            node.next.prev = node.prev;
        }
        size--;
    }

    @Override
    public Object put(Object key, Object value) {
        MapNode old = find(key, true);
        // Nodes are immutable, so the new value takes a new node in the old one's place.
        MapNode node = new MapNode(key, value);
        node.prev = old.prev;
        node.next = old.next;
        old.prev.next = node;
        old.next.prev = node;
        index.put(key, node);
        return old.value;
    }

    @Override
    public Object get(Object key) {
        MapNode node = key == null ? null : (MapNode) index.get(key);
        return node != null ? node.value : null;
    }

    @Override
    public boolean containsKey(Object key) {
        return key != null && index.containsKey(key);
    }

    @Override
    public void clear() {
        index.clear();
        header.next = header;
        header.prev = header;
        size = 0;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Set keySet() {
        return new MapKeySet(this);
    }

    @Override
    public Set entrySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                return new NodeIterator(JsonMap.this) {
                    @Override
                    public Object next() {
                        return nextNode();
                    }
                };
            }

            @Override
            public int size() {
                return size;
            }
        };
    }
}
