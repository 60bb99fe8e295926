/*
 * ObjectArrayHolder subclass whose constructors hand an array, with an optional comparator, to the
 * base; KEY_COMPARATOR orders items by the value KeyExtractor(1) returns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

public final class SortedArrayBase extends ObjectArrayHolder {
    public static final Comparator KEY_COMPARATOR = Comparator.comparing(new KeyExtractor(1));

    static {
        ArrayList list = new ArrayList<>();
        int size = list.size();
        int i = 0;
        // With exactly two items and a non-null first one, the array is only copied; otherwise it
        // is filtered and wrapped with KEY_COMPARATOR.
        if (size == 2 && list.get(0) != null) {
            list.toArray();
        } else {
            Object[] entries = list.toArray();
            // Clear entries with an empty name at even positions
            for (; i < entries.length; i += 2) {
                NamedEntry entry = (NamedEntry) entries[i];
                if (entry != null && entry.name.isEmpty()) {
                    entries[i] = null;
                }
            }
            new SortedArrayBase(entries, KEY_COMPARATOR);
        }
    }

    public SortedArrayBase(Object[] objects) {
        super(objects);
    }

    public SortedArrayBase(Object[] objects, Comparator comparator) {
        super(objects, comparator);
    }
}
