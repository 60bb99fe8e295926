/*
 * Presents fromMap as a read-through map whose values go through the transformer, with their key,
 * on every get or remove; nothing is cached, so changes to fromMap show at once. Size, key
 * lookups, keySet and clear go straight to fromMap.
 */
package unnamed;

import com.google.common.collect.Maps;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * A map whose values are those of fromMap passed through the transformer, computed on each read;
 * keys and removals go to fromMap.
 */
public final class TreeMapView extends AbstractMap {
    public final Map fromMap;
    public final Maps.EntryTransformer transformer;

    public TreeMapView(Map fromMap, Maps.EntryTransformer transformer) {
        this.fromMap = fromMap;
        this.transformer = transformer;
    }

    @Override
    public Set entrySet() {
        return new EntrySetView(this, 1);
    }

    @Override
    public int size() {
        return fromMap.size();
    }

    @Override
    public boolean isEmpty() {
        return fromMap.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return fromMap.containsKey(key);
    }

    @Override
    public Object get(Object key) {
        Object value = fromMap.get(key);
        // containsKey tells a key mapped to null from an absent key, so a stored null is still
        // transformed, while an absent key gives null without calling the transformer.
        return value != null || fromMap.containsKey(key) ? transformer.transformEntry(key, value) : null;
    }

    @Override
    public Object remove(Object key) {
        // The value is transformed after removal, from what fromMap.remove returned; an absent key
        // removes nothing and returns null.
        return fromMap.containsKey(key) ? transformer.transformEntry(key, fromMap.remove(key)) : null;
    }

    @Override
    public void clear() {
        fromMap.clear();
    }

    @Override
    public Set keySet() {
        return fromMap.keySet();
    }
}
