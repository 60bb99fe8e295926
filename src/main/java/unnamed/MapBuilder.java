package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects entries for an immutable map in the order they are added. Null keys and values are
 * refused; a repeated key either fails the build or keeps the last value.
 */
public final class MapBuilder {
    public final LinkedHashMap entries;
    public boolean duplicateKeys;

    public MapBuilder(int expectedSize) {
        this.entries = new LinkedHashMap(Math.max(expectedSize, 4) * 2);
    }

    public MapBuilder putAll(Collection mapEntries) {
        Iterator iterator = mapEntries.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (key == null || value == null) {
                throw new NullPointerException("null key or value in an immutable map: " + key + "=" + value);
            }
            if (entries.put(key, value) != null) {
                duplicateKeys = true;
            }
        }
        return this;
    }

    /** With throwIfDuplicateKeys, a key added twice fails the build. */
    public AbstractSortedMap build(boolean throwIfDuplicateKeys) {
        if (throwIfDuplicateKeys && duplicateKeys) {
            throw new IllegalArgumentException("Multiple entries with same key");
        }
        return entries.isEmpty() ? DefaultRequestType.DEFAULT : new DefaultRequestType(new LinkedHashMap(entries));
    }
}
