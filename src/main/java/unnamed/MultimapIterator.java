/*
 * Flattens the multimap's key-to-collection map into one sequence of immutable key/value entries.
 * An outer iterator walks the map's entries, and an inner one walks the current key's values.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/** Yields every key/value pair of the multimap, key by key, as read-only entries. */
public final class MultimapIterator extends AbstractIteratorBase {
    public final Iterator keyIterator;
    public Object currentKey;
    /**
     * Starts empty so that the first call to next() pulls in the first key.
     */
    public Iterator valueIterator = Collections.emptyIterator();

    public MultimapIterator(ImmutableKeyedMultimap multimap) {
        this.keyIterator = multimap.map.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return valueIterator.hasNext() || keyIterator.hasNext();
    }

    @Override
    public Object next() {
        // Moves to the next key only once the current key's values are used up, so currentKey
        // stays the same across all of that key's values.
        if (!valueIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) keyIterator.next();
            currentKey = entry.getKey();
            valueIterator = ((Collection) entry.getValue()).iterator();
        }
        return new AbstractMap.SimpleImmutableEntry(currentKey, valueIterator.next());
    }
}
