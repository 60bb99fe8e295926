package unnamed;

/** A resource held by the memory cache, and whether it may be cached. */
public final class CacheResource {
    public final ResourceCallback resource;
    public final boolean isCacheable;

    public CacheResource(ResourceCallback resource, boolean isCacheable) {
        this.resource = resource;
        this.isCacheable = isCacheable;
    }
}
