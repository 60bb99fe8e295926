package unnamed;

import java.util.HashMap;

/** The connected controllers: key to id, and id to record. Both maps are read and written under this object's lock. */
public final class ConnectionRegistry {
    public final HashMap keyToId = new HashMap();
    public final HashMap idToRecord = new HashMap();
}
