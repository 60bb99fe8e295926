package unnamed;

import java.lang.reflect.Type;

/**
 * One level of an adapter lookup: the type and field name being resolved, the key its adapter is
 * cached under and the adapter found for it.
 */
public final class PathEntry {
    public final Type type;
    public final String name;
    public final Object cacheKey;
    public CacheEntry2 adapter;

    public PathEntry(Type type, String name, Object cacheKey) {
        this.type = type;
        this.name = name;
        this.cacheKey = cacheKey;
    }
}
