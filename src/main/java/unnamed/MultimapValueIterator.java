package unnamed;

/** Yields every value of the multimap, key by key. */
public final class MultimapValueIterator extends MultimapFlatIterator {
    public MultimapValueIterator(MapBasedMultimap multimap) {
        super(multimap);
    }

    @Override
    public Object transform(Object key, Object value) {
        return value;
    }
}
