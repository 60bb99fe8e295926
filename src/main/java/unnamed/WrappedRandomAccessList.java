package unnamed;

import java.util.List;
import java.util.RandomAccess;

/** A WrappedList over a random-access list, marked so that callers can still tell. */
public final class WrappedRandomAccessList extends WrappedList implements RandomAccess {
    public WrappedRandomAccessList(MapBasedMultimap multimap, Object key, List delegate, WrappedList ancestor) {
        super(multimap, key, delegate, ancestor);
    }
}
