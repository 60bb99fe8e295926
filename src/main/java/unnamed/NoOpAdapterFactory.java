/*
 * An adapter factory that never supplies one: create returns null for every type and annotation
 * set.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Set;

public final class NoOpAdapterFactory implements AdapterFactory {
    
    @Override
    public final CacheEntry2 create(Type type, Set annotations, ThreadLocalCache moshi) {
        return null;
    }
}
