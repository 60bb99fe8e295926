package unnamed;

import java.util.Collection;
import java.util.Map;

/**
 * A multimap whose contents are fixed: its map view comes from createAsMap(), and no value
 * collection is ever made for a new key.
 */
public abstract class BaseMultimap extends MultiMapBase {
    public BaseMultimap(int unused) {
        super(unused);
    }

    public abstract Map createAsMap();

    public abstract Collection get(Object key);

    public abstract boolean put(Object key, Object value);

    public Map asMap() {
        return getMap();
    }

    @Override
    public Map createMap() {
        return createAsMap();
    }

    @Override
    public Collection createCollection(Object key) {
        throw new UnsupportedOperationException();
    }
}
