/*
 * Reusable cache key that wraps a model object and is recycled through a static pool, so a lookup
 * does not need a new key each time.
 */
package unnamed;

import java.util.ArrayDeque;

public final class PooledModelKey {
    public static final ArrayDeque POOL = new ArrayDeque(0);
    public Object model;

    public static PooledModelKey obtain(Object obj) {
        PooledModelKey pooledModelKey;
        ArrayDeque arrayDeque = POOL;
        // The pool is shared across threads, so every poll and offer synchronizes on the deque
        // itself.
        synchronized (arrayDeque) {
            pooledModelKey = (PooledModelKey) arrayDeque.poll();
        }
        if (pooledModelKey == null) {
            pooledModelKey = new PooledModelKey();
        }
        pooledModelKey.model = obj;
        return pooledModelKey;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof PooledModelKey) {
            // equals and hashCode delegate to model, so model must be non-null while the key is in
            // use.
            return this.model.equals(((PooledModelKey) obj).model);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.model.hashCode();
    }
}
