package unnamed;

import java.util.Arrays;
import java.util.HashMap;

/** Distinct elements with their counts, in insertion order: keys[i] occurs counts[i] times, for i below size. */
public final class CountMap {
    public Object[] keys = new Object[0];
    public int[] counts = new int[0];
    public int size;
    private final HashMap<Object, Integer> index = new HashMap<>();

    /** Empties the map, with room for expectedSize elements. */
    public void init(int expectedSize) {
        keys = new Object[Math.max(expectedSize, 0)];
        counts = new int[keys.length];
        size = 0;
        index.clear();
    }

    public void ensureCapacity(int capacity) {
        if (capacity > keys.length) {
            keys = Arrays.copyOf(keys, capacity);
            counts = Arrays.copyOf(counts, capacity);
        }
    }

    /** The position of key, or -1. */
    public int indexOf(Object key) {
        Integer i = index.get(key);
        return i == null ? -1 : i;
    }

    /** Adds count occurrences of key. */
    public void add(Object key, int count) {
        int i = indexOf(key);
        if (i >= 0) {
            counts[i] += count;
            return;
        }
        ensureCapacity(Math.max(size + 1, keys.length * 2));
        keys[size] = key;
        counts[size] = count;
        index.put(key, size);
        size++;
    }

    /** A copy that later changes of this map don't reach. */
    public CountMap copy() {
        CountMap copy = new CountMap();
        copy.init(size);
        for (int i = 0; i < size; i++) {
            copy.add(keys[i], counts[i]);
        }
        return copy;
    }
}
