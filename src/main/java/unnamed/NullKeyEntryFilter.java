package unnamed;

import java.util.Map;

/** Passes the map entries whose key is not null. */
public final class NullKeyEntryFilter implements Predicate2 {
    @Override
    public boolean apply(Object entry) {
        return ((Map.Entry) entry).getKey() != null;
    }
}
