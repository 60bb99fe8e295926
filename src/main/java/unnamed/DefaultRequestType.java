package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An immutable map over a fixed set of entries (no null key or value), iterated in the order the
 * entries were added; DEFAULT is the empty map.
 */
public final class DefaultRequestType extends AbstractSortedMap {
    public static final DefaultRequestType DEFAULT = new DefaultRequestType(new LinkedHashMap());
    public final transient LinkedHashMap entries;
    /** The key set that ImmutableKeyedMultimap.keySet() makes once and keeps. */
    public transient EntrySet cachedKeySet;

    /** Takes the map as is; nothing else may change it afterwards. */
    public DefaultRequestType(LinkedHashMap entries) {
        this.entries = entries;
    }

    @Override
    public Object get(Object key) {
        return key == null ? null : entries.get(key);
    }

    @Override
    public int size() {
        return entries.size();
    }

    @Override
    public EntrySet createEntrySet() {
        Object[] copies = new Object[entries.size()];
        int i = 0;
        Iterator iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            copies[i++] = new AbstractMap.SimpleImmutableEntry((Map.Entry) iterator.next());
        }
        return EntrySet.of(copies);
    }

    @Override
    public EntrySet createKeySet() {
        return EntrySet.of(entries.keySet().toArray());
    }

    @Override
    public ApiConnectionState createValues() {
        return ApiConnectionState.copyOf(entries.values());
    }
}
