package unnamed;

import java.lang.reflect.Type;
import java.util.Set;

/** Builds the adapter for a type and its qualifier annotations, or returns null to pass. */
public interface AdapterFactory {
    CacheEntry2 create(Type type, Set annotations, ThreadLocalCache moshi);
}
