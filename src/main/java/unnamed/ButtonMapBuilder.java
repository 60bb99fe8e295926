package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an insertion-ordered, unmodifiable map.
 */
public class ButtonMapBuilder {
    private final LinkedHashMap<Object, Object> entries;
    private Object duplicateKey;

    public ButtonMapBuilder(int expectedSize) {
        entries = new LinkedHashMap<>(Math.max(expectedSize, 1) * 2);
    }

    public ButtonMapBuilder put(Object key, Object value) {
        if (entries.put(key, value) != null && duplicateKey == null) {
            duplicateKey = key;
        }
        return this;
    }

    /**
     * The map of the entries put so far. A key put twice throws when throwIfDuplicateKeys is set;
     * otherwise its last value is kept.
     */
    public Map<Object, Object> build(boolean throwIfDuplicateKeys) {
        if (throwIfDuplicateKeys && duplicateKey != null) {
            throw new IllegalArgumentException("Multiple entries with same key: " + duplicateKey);
        }
        return Collections.unmodifiableMap(new LinkedHashMap<>(entries));
    }
}
