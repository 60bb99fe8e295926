package unnamed;

import com.squareup.moshi.Moshi;

/**
 * The adapter registry that the factories build into; its lookups go to Moshi's own registry
 * (standard types, collections, maps and generated adapters).
 */
public final class ThreadLocalCache {
    public final Moshi moshi;

    public ThreadLocalCache(Moshi moshi) {
        this.moshi = moshi;
    }
}
