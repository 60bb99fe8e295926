/*
 * Presents the multimap's values as a collection view. Iteration maps each entry from
 * entryIterator to its value, while contains and size ask the multimap directly instead of walking
 * the entries.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/** All values of the multimap, key by key; a value stored under several keys appears for each. */
public final class MultimapValues extends FixedSizeCollection {
    public final ImmutableKeyedMultimap multimap;

    public MultimapValues(ImmutableKeyedMultimap multimap) {
        this.multimap = multimap;
    }

    @Override
    public AbstractIteratorBase createIterator() {
        final Iterator entries = multimap.entryIterator();
        // Each call builds a new iterator over a new entry iterator, so separate iterations do not
        // affect each other.
        return new AbstractIteratorBase() {
            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public Object next() {
                return ((Map.Entry) entries.next()).getValue();
            }
        };
    }

    @Override
    public Iterator iterator() {
        return createIterator();
    }

    @Override
    public boolean contains(Object value) {
        return multimap.containsValue(value);
    }

    @Override
    public int size() {
        return multimap.size();
    }
}
