package unnamed;

import java.util.HashMap;

/** WebDAV clients by connection id; guarded by lock. */
public final class WebDavCache {
    public static final Object lock = new Object();
    public static final HashMap<String, WebDavCacheEntry> cache = new HashMap<>();

    /** Drops and closes the client cached for the connection id, if any. */
    public static void evict(String connectionId) {
        WebDavCacheEntry entry;
        synchronized (lock) {
            entry = cache.remove(connectionId);
        }
        if (entry != null) {
            entry.client.close();
        }
    }

    public static void invalidate(String connectionId) {
        evict(connectionId);
    }
}
