/*
 * Tracks a chain of nested entries during a lookup, using a thread-local and an adapter map owned
 * by a shared cache. annotate adds the chain to an error message once, listing the most recently
 * added entry first. pop removes the newest entry. When the chain empties, pop clears the
 * thread-local and can publish stashed adapters into the shared map.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class PathTracker {
    public final ThreadLocalCache cache;
    public final ArrayList<PathEntry> stashed;
    public final ArrayDeque<PathEntry> path;
    /**
     * Makes annotate act only on its first call, so nested handlers do not append the chain again.
     */
    public boolean annotated;

    public PathTracker(ThreadLocalCache threadCache) {
        this.cache = threadCache;
        this.stashed = new ArrayList();
        this.path = new ArrayDeque();
    }

    public final IllegalArgumentException annotate(IllegalArgumentException ex) {
        if (this.annotated) {
            return ex;
        }

        this.annotated = true;
        ArrayDeque chain = this.path;
        // A chain of just one unnamed entry adds nothing useful, so the exception is returned as
        // is.
        if (chain.size() == 1 && ((PathEntry) chain.getFirst()).name == null) {
            return ex;
        }

        StringBuilder message = new StringBuilder(ex.getMessage());
        // Walks from newest to oldest. For example, message "X" with entries (List, no name) then
        // (Foo, "bar") becomes "X\nfor Foo bar\nfor List".
        Iterator iterator = chain.descendingIterator();

        while (iterator.hasNext()) {
            PathEntry entry = (PathEntry) iterator.next();
            message.append("\nfor ").append(entry.type);
            String name = entry.name;
            if (name != null) {
                message.append(' ').append(name);
            }
        }
        // The original exception is kept as the cause.
        return new IllegalArgumentException(message.toString(), ex);
    }

    public final void pop(boolean restoreStashed) {
        ArrayDeque depthChain = this.path;
        // ArrayDeque.removeLast throws NoSuchElementException if the chain is already empty, so
        // every pop must match an earlier push.
        depthChain.removeLast();
        if (!depthChain.isEmpty()) {
            return;
        }

        ThreadLocal threadLocal = this.cache.lookupChain;
        threadLocal.remove();
        if (!restoreStashed) {
            return;
        }

        Map typeAdapters = this.cache.adapterCache;
        // Publishing holds the shared map's lock so that concurrent publishers do not interleave
        // their put-and-check steps.
        synchronized (typeAdapters) {
            int count = this.stashed.size();
            for (int i = 0; i < count; i++) {
                PathEntry entry = (PathEntry) this.stashed.get(i);
                CacheEntry2 replaced = (CacheEntry2) this.cache.adapterCache.put(entry.cacheKey, entry.adapter);
                // If the key already had an adapter, that existing adapter is put back and wins,
                // and the entry is updated to point at it.
                if (replaced != null) {
                    entry.adapter = replaced;
                    this.cache.adapterCache.put(entry.cacheKey, replaced);
                }
            }
        }
    }
}
