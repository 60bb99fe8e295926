package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * The entries of a CBOR map in canonical key order, fixed at creation. Two maps are equal when
 * they hold equal keys with equal values in the same order.
 */
public final class CborTreeMap {
    public final List sortedKeys;
    public final List values;

    private CborTreeMap(List sortedKeys, List values) {
        this.sortedKeys = Collections.unmodifiableList(sortedKeys);
        this.values = Collections.unmodifiableList(values);
    }

    /** A copy of map, whose order (its comparator) is the canonical key order. */
    public static CborTreeMap of(SortedMap map) {
        ArrayList keys = new ArrayList(map.size());
        ArrayList values = new ArrayList(map.size());
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            keys.add(entry.getKey());
            values.add(entry.getValue());
        }
        return new CborTreeMap(keys, values);
    }

    public boolean isEmpty() {
        return sortedKeys.isEmpty();
    }

    public int size() {
        return sortedKeys.size();
    }

    public Entries entrySet() {
        return new Entries();
    }

    /** The entries, in key order. */
    public final class Entries {
        public Iterator entryIterator() {
            return new Iterator() {
                int index;

                @Override
                public boolean hasNext() {
                    return index < sortedKeys.size();
                }

                @Override
                public Object next() {
                    if (!hasNext()) {
                        throw new java.util.NoSuchElementException();
                    }
                    int i = index++;
                    return new AbstractMap.SimpleImmutableEntry(sortedKeys.get(i), values.get(i));
                }
            };
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CborTreeMap)) {
            return false;
        }
        CborTreeMap map = (CborTreeMap) other;
        return sortedKeys.equals(map.sortedKeys) && values.equals(map.values);
    }

    @Override
    public int hashCode() {
        return sortedKeys.hashCode() * 31 + values.hashCode();
    }
}
