/*
 * Wraps a CborTreeMap as a CBOR map value and enforces a nesting limit when it is built. The map's
 * depth is one more than its deepest key or value, and anything deeper than 4 is rejected with
 * CborException. Ordering, equality and hashing all go by the wrapped map's entries. toString
 * renders the entries as an indented block through TextJoin.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class CborMap extends CborValue {

    /**
     * One plus the largest key or value depth, so an empty map has depth 1.
     */
    public final int depth;
    public final CborTreeMap map;

    public CborMap(CborTreeMap map) throws CborException {
        // A null map fails here with NullPointerException before any depth is computed.
        this.map = Objects.requireNonNull(map);

        int computedDepth = 0;

        Iterator iterator = map.entrySet().entryIterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            CborValue key = (CborValue) entry.getKey();
            int keyDepth = key.getDepth();
            if (computedDepth < keyDepth) {
                computedDepth = keyDepth;
            }
            CborValue value = (CborValue) entry.getValue();
            int valueDepth = value.getDepth();
            if (computedDepth < valueDepth) {
                computedDepth = valueDepth;
            }
        }

        // Example: a key of depth 1 whose value is a map of depth 3 gives 1 + 3 = 4, which passes;
        // nesting one level further gives 5 and throws.
        depth = 1 + computedDepth;

        if (depth > 4) {
            throw new CborException("Exceeded cutoff limit for max depth of cbor value");
        }
    }

    @Override
    public int getMajorType() {
        return CborValue.majorTypeOf((byte) -96);
    }

    @Override
    public int getDepth() {
        return depth;
    }

    @Override
    public int compareTo(Object o) {
        CborValue other = (CborValue) o;
        final int majorType = other.getMajorType();
        final int mapType = CborValue.majorTypeOf((byte) -96);
        // Values of another major type order by the difference of the major type numbers, so a map
        // sorts against other kinds by type alone.
        if (mapType != majorType) {
            return mapType - other.getMajorType();
        }

        // Equal major types are taken to mean other is a CborMap; another class reporting the same
        // type would raise ClassCastException.
        CborTreeMap otherMap = ((CborMap) other).map;

        // check same number of elements
        if (map.sortedKeys.size() != otherMap.sortedKeys.size()) {
            // The map with fewer entries orders first, whatever its contents; for example, 2
            // entries against 3 gives -1.
            return map.sortedKeys.size() - otherMap.sortedKeys.size();
        }

        Iterator itt1 = map.entrySet().entryIterator();
        Iterator itt2 = otherMap.entrySet().entryIterator();

        // Iterate over two entries together
        while (itt1.hasNext() || itt2.hasNext()) {

            // The counts match, so both iterators advance together in the wrapped map's iteration
            // order; the first differing key, and then the first differing value, decides the
            // result.
            Map.Entry entry1 = (Map.Entry) itt1.next();
            Map.Entry entry2 = (Map.Entry) itt2.next();

            // compare keys
            CborValue key1 = (CborValue) entry1.getKey();
            CborValue key2 = (CborValue) entry2.getKey();
            int keys = key1.compareTo(key2);
            if (keys != 0) {
                return keys;
            }

            // compare values
            CborValue value1 = (CborValue) entry1.getValue();
            CborValue value2 = (CborValue) entry2.getValue();
            int values = value1.compareTo(value2);
            if (values != 0) {
                return values;
            }
        }
        // Every key and value compared equal.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CborMap cborMap = (CborMap) o;
        return map.equals(cborMap.map);
    }

    @Override
    public int hashCode() {
        // Mixing in the major type keeps the hash consistent with equals, which also compares only
        // the wrapped maps.
        return Arrays.hashCode(new Object[]{CborValue.majorTypeOf((byte) -96), map});
    }

    @Override
    public String toString() {
        // Empty map as {}
        if (map.isEmpty()){
            return "{}";
        }

        // indent string value representation of map entries
        Map<String, String> sortedKvStr = new LinkedHashMap<>();
        Iterator iterator = map.entrySet().entryIterator();
        while (iterator.hasNext()) {
            Map.Entry kv = (Map.Entry) iterator.next();
            // Nested values render over several lines; indenting each continuation line by two
            // spaces keeps it under its own entry.
            String keyStr = kv.getKey().toString()
                    .replace("\n", "\n  ");
            String valueStr = kv.getValue().toString()
                    .replace("\n", "\n  ");

            sortedKvStr.put(keyStr, valueStr);
        }

        MapEntryFormat entryFormat = new MapEntryFormat();
        StringBuilder builder = new StringBuilder("{\n  ");
        Iterator<Map.Entry<String, String>> entries = sortedKvStr.entrySet().iterator();
        try {
            TextJoin.appendEntries(builder, entries, entryFormat);
        } catch (IOException exception) {
            // A formatting failure is reported and yields null rather than a partial string.
            ErrorReporter.report(exception);
            return null;
        }
        builder.append("\n}");
        return builder.toString();
    }

}
