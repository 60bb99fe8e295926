package unnamed;

import java.util.HashMap;

/**
 * Values a node renderer hands to the span factories while one node is rendered (e.g. a heading's
 * level, an image's destination), keyed by property.
 */
public final class RenderProperties {
    private final HashMap<Object, Object> values = new HashMap<>(3);

    public Object get(Object key) {
        return values.get(key);
    }

    public void set(Object key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void clear(Object key) {
        values.remove(key);
    }

    public void clearAll() {
        values.clear();
    }
}
