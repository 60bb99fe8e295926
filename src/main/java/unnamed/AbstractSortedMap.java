/*
 * An immutable Map base in which put, putAll, remove and clear always throw
 * UnsupportedOperationException. Subclasses supply get, size and the three view factories. The
 * base builds each view on first request and caches it. containsKey, getOrDefault, equals,
 * hashCode and toString are all derived from get or the entry set, so a key whose get returns null
 * behaves as if it were absent.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public abstract class AbstractSortedMap implements Map, Serializable {
    /**
     * The view caches are transient, so after deserialization they start null and are rebuilt on
     * the next request.
     */
    public transient EntrySet entrySetCache;
    public transient EntrySet keySetCache;
    public transient ApiConnectionState valuesCache;

    /**
     * Any other map is copied through a MapBuilder sized to its entry count, and build(true)
     * produces the result.
     */
    public static AbstractSortedMap copyOf(Map map) {
        // An existing instance is reused unless it carries a sort order
        if (map instanceof AbstractSortedMap && !(map instanceof SortedMap)) {
            return (AbstractSortedMap) map;
        }
        Collection entries = map.entrySet();
        // The capacity hint is the entry count, or 4 when entrySet returns null.
        int expectedSize = entries != null ? entries.size() : 4;
        MapBuilder builder = new MapBuilder(expectedSize);
        builder.putAll(entries);
        return builder.build(true);
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsKey(Object key) {
        // A key mapped to a null value reports false here, because only the get result is tested.
        return get(key) != null;
    }

    @Override
    public final boolean containsValue(Object value) {
        return getValuesView().contains(value);
    }

    public abstract EntrySet createEntrySet();

    public abstract EntrySet createKeySet();

    public abstract ApiConnectionState createValues();

    @Override
    public final EntrySet entrySet() {
        EntrySet entrySet = this.entrySetCache;
        if (entrySet == null) {
            entrySet = createEntrySet();
            this.entrySetCache = entrySet;
        }
        return entrySet;
    }

    @Override
    public final boolean equals(Object obj) {
        return NameUtils.mapEquals(this, obj);
    }

    @Override
    public abstract Object get(Object obj);

    /**
     * Public and non-final, whereas entrySet and keySet are final; values delegates here, so both
     * return the same cached collection.
     */
    public ApiConnectionState getValuesView() {
        ApiConnectionState valueCollection = this.valuesCache;
        if (valueCollection == null) {
            valueCollection = createValues();
            this.valuesCache = valueCollection;
        }
        return valueCollection;
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        Object value = get(key);
        return value != null ? value : defaultValue;
    }

    @Override
    public final int hashCode() {
        return GeneralUtils.hashOfSet(entrySet());
    }

    @Override
    public final boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public final Set keySet() {
        EntrySet entrySet = this.keySetCache;
        if (entrySet == null) {
            entrySet = createKeySet();
            this.keySetCache = entrySet;
        }
        return entrySet;
    }

    @Override
    public final Object put(Object key, Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void putAll(Map map) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(Object key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        int size = size();
        MediaUtil.checkNonNegative("size", size);
        // The capacity guesses 8 characters per entry and caps it at 2^30. The multiplication is
        // done in long so a huge size cannot overflow int: for example, size 3 gives 24.
        StringBuilder sb = new StringBuilder((int) Math.min(size * 8L, 1073741824L));
        sb.append('{');
        boolean first = true;
        Iterator it = entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // The separator goes before every entry except the first, so no trailing comma is
            // left.
            if (!first) {
                sb.append(", ");
            }
            sb.append(entry.getKey());
            sb.append('=');
            sb.append(entry.getValue());
            first = false;
        }
        sb.append('}');
        return sb.toString();
    }

    @Override
    public Collection values() {
        return getValuesView();
    }

}
