/*
 * Map entry that is both a node of a height-tracked binary tree (parent, left, right, height) and
 * a member of a circular doubly linked list (next, prev). A header entry starts linked to itself
 * as an empty ring. Each regular entry splices itself into the ring when constructed. equals and
 * hashCode follow the Map.Entry contract.
 */
package unnamed;

import java.util.Map;

public final class LinkedEntry implements Map.Entry {
    public LinkedEntry parent;
    public LinkedEntry left;
    public LinkedEntry right;
    public LinkedEntry next;
    public LinkedEntry prev;
    public final Object key;
    public int height;
    public Object value;
    public final boolean header;

    /** Create the header entry. */
    public LinkedEntry(boolean header) {
        this.key = null;
        this.header = header;
        prev = next = this;
    }

    /** Create a regular entry. */
    public LinkedEntry(boolean header, LinkedEntry parent, Object key, LinkedEntry left, LinkedEntry right) {
        this.parent = parent;
        this.key = key;
        this.header = header;
        height = 1;
        // The new entry takes left as next and right as prev, sitting between them in the ring,
        // and starts at height 1 with no children.
        next = left;
        prev = right;
        right.next = this;
        left.prev = this;
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final Object setValue(Object value) {
        // Null values are refused on every entry except the header and reported through
        // TypeTagAdapter.failNull.
        if (value == null && !header) {
            TypeTagAdapter.failNull("value == null");
            return null;
        }
        Object oldValue = this.value;
        this.value = value;
        return oldValue;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Map.Entry) {
            Map.Entry that = (Map.Entry) o;
            return (key == null ? that.getKey() == null : key.equals(that.getKey()))
                    && (value == null ? that.getValue() == null : value.equals(that.getValue()));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public final String toString() {
        return key + "=" + value;
    }
}
