/*
 * Fixed key/value pair usable as a Map.Entry, with next and prev links for chaining nodes;
 * setValue always throws.
 */
package unnamed;

import java.util.Map;

public final class MapNode<K, V> implements Map.Entry<K, V> {

    public final K key;

    public final V value;

    public MapNode<K, V> next;

    public MapNode<K, V> prev;

    public MapNode(K theKey, V theValue) {
        key = theKey;
        value = theValue;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Any Map.Entry with an equal key and value is equal here.
        if (object instanceof Map.Entry) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) object;
            return key.equals(entry.getKey()) && value.equals(entry.getValue());
        }
        return false;
    }

    @Override
    public K getKey() {
        return key;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Uses the Map.Entry hash rule, key hash XOR value hash, so it agrees with equals across
        // other entry types; a null key or value throws NullPointerException here and in equals.
        return key.hashCode() ^ value.hashCode();
    }

    @Override
    public V setValue(V object) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
