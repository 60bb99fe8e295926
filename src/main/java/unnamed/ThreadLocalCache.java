package unnamed;

import com.squareup.moshi.Moshi;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The adapter registry that the factories build into; its lookups go to Moshi's own registry
 * (standard types, collections, maps and generated adapters).
 */
public final class ThreadLocalCache {
    public final Moshi moshi;
    /** The PathTracker of the lookup running on this thread. */
    public final ThreadLocal lookupChain = new ThreadLocal();
    /** Adapters published by finished lookups, by cache key. */
    public final Map adapterCache = new LinkedHashMap();

    public ThreadLocalCache(Moshi moshi) {
        this.moshi = moshi;
    }

    /** The adapter for the type and qualifiers; fieldName only names the field in error messages. */
    public CacheEntry2 resolve(Type type, Set annotations, String fieldName) {
        return new MoshiAdapterEntry(moshi.adapter(type, annotations, fieldName));
    }

    /**
     * The adapter that the factories after skipPast supply for the type: the app's factories are
     * not in Moshi's registry, so that is Moshi's own adapter.
     */
    public CacheEntry2 resolveScoped(AdapterFactory skipPast, Type type, Set annotations) {
        return resolve(type, annotations, null);
    }
}
