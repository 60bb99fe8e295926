/*
 * A read-only multiset over a CountMap's parallel keys and counts arrays. size sums the counts,
 * contains looks the key up, and the iterator yields each key as often as its count. entrySet
 * pairs each key with its count in slot order.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.NoSuchElementException;
import java.util.Set;

/** A read-only multiset over a CountMap, its elements in first-insertion order. */
public final class HashReadOnlyMultiset extends ReadOnlyMultiset {
    public static final HashReadOnlyMultiset EMPTY = new HashReadOnlyMultiset(new CountMap());

    public final CountMap contents;
    /** The distinct elements, made on first use. */
    public MultisetElementSet elementSet;

    public HashReadOnlyMultiset(CountMap contents) {
        this.contents = contents;
    }

    @Override
    public int size() {
        int total = 0;
        // The sum is made again on each call; for example, counts 2 and 3 give 5.
        for (int i = 0; i < contents.size; i++) {
            total += contents.counts[i];
        }
        return total;
    }

    @Override
    public boolean contains(Object o) {
        return contents.indexOf(o) >= 0;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            int entry;
            int taken;

            @Override
            public boolean hasNext() {
                // Moves past entries whose copies are all taken and resets taken for each new
                // entry. For example, counts 2, 0, 1 yield key0, key0, key2.
                while (entry < contents.size && taken >= contents.counts[entry]) {
                    entry++;
                    taken = 0;
                }
                return entry < contents.size;
            }

            @Override
            public Object next() {
                // Calling hasNext first moves the cursor past used-up entries before taken is
                // raised.
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                taken++;
                return contents.keys[entry];
            }
        };
    }

    @Override
    public Set entrySet() {
        LinkedHashSet entries = new LinkedHashSet();
        for (int i = 0; i < contents.size; i++) {
            entries.add(new CountEntry(contents.keys[i], contents.counts[i]));
        }
        return entries;
    }
}
