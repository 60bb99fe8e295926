package unnamed;

import android.util.LruCache;

/**
 * Remembers models by value, so that equal models (URLs) share one instance; holds at most the
 * given number of entries.
 */
public final class ModelCache {
    public final LruCache modelCache;

    public ModelCache(int size) {
        this.modelCache = new LruCache(size);
    }
}
