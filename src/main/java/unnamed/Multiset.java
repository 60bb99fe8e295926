package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * Counts of elements: the entryCount first slots of keys and counts hold each element and how often it occurs, in
 * the order the elements were first added.
 */
public final class Multiset {
    public Object[] keys = new Object[4];
    public int[] counts = new int[4];
    public int entryCount;

    public void ensureCapacity(int capacity) {
        if (capacity > keys.length) {
            keys = Arrays.copyOf(keys, capacity);
            counts = Arrays.copyOf(counts, capacity);
        }
    }

    /** How often key occurs; 0 if never. */
    public int count(Object key) {
        int index = indexOf(key);
        return index < 0 ? 0 : counts[index];
    }

    /** Sets how often key occurs and returns the count it had before. */
    public int setCount(int count, Object key) {
        int index = indexOf(key);
        if (index >= 0) {
            int previous = counts[index];
            counts[index] = count;
            return previous;
        }
        if (entryCount == keys.length) {
            ensureCapacity(Math.max(4, entryCount * 2));
        }
        keys[entryCount] = key;
        counts[entryCount] = count;
        entryCount++;
        return 0;
    }

    private int indexOf(Object key) {
        for (int i = 0; i < entryCount; i++) {
            if (Objects.equals(keys[i], key)) {
                return i;
            }
        }
        return -1;
    }
}
