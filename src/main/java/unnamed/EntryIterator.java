package unnamed;

import java.util.AbstractMap;

/** Yields each key/value pair of the multimap as an entry. */
public final class EntryIterator extends MultimapFlatIterator {
    public EntryIterator(MapBasedMultimap multimap) {
        super(multimap);
    }

    @Override
    public Object transform(Object key, Object value) {
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }
}
