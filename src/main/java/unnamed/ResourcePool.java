package unnamed;

import java.util.ArrayDeque;

/** A thread-safe pool of at most maxSize instances; new ones are made by the factory's createState. */
public final class ResourcePool {
    public final int maxSize;
    public final TextHighlighter factory;
    public final ArrayDeque<Object> pool = new ArrayDeque<>();

    public ResourcePool(int maxSize, TextHighlighter factory) {
        this.maxSize = maxSize;
        this.factory = factory;
    }

    public synchronized Object acquire() {
        Object instance = pool.poll();
        return instance != null ? instance : factory.createState();
    }

    /** Returns the instance to the pool; false when the pool is full. */
    public synchronized boolean release(Object instance) {
        if (pool.size() >= maxSize) {
            return false;
        }
        pool.push(instance);
        return true;
    }
}
