/*
 * Weak reference to a cache resource, registered on a reference queue. It holds the non-null key
 * and the resource's cacheable flag strongly so both stay available after the referent is cleared.
 * The callback starts as null.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class ResourceWeakReference extends WeakReference {
    public final CacheKey2 key;
    public final boolean isCacheable;
    public ResourceCallback resource;

    public ResourceWeakReference(CacheKey2 cacheKey, CacheResource cacheResource, ReferenceQueue referenceQueue) {
        super(cacheResource, referenceQueue);
        Checks.checkNotNull("Argument must not be null", cacheKey);
        this.key = cacheKey;
        boolean cacheable = cacheResource.isCacheable;
        this.resource = null;
        this.isCacheable = cacheable;
    }
}
