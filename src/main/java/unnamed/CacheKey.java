package unnamed;

/** A pooled cache key; release hands it back to its pool once the map no longer needs it. */
public interface CacheKey {
    void release();
}
