package unnamed;

/**
 * Cache sizing: the cache size, the size from which bitmaps are handled apart, and whether to cache always.
 */
public class SizeConfig {
    public final int cacheSize;
    public final int bitmapThreshold;
    public final boolean alwaysCache;

    public SizeConfig(int cacheSize, int bitmapThreshold, boolean alwaysCache) {
        this.cacheSize = cacheSize;
        this.bitmapThreshold = bitmapThreshold;
        this.alwaysCache = alwaysCache;
    }
}
