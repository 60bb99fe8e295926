/*
 * Reference queue with its own low-priority daemon thread that drains collected references and
 * reports scopes that were garbage collected without being released. The map passed in is keyed by
 * references registered with this queue: each dequeued reference is removed from it, and a
 * ScopeOpenedTrace value not marked released is logged at SEVERE with a leak error.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

public final class WeakReferenceCleaner extends ReferenceQueue implements Runnable, Iterable {
    /**
     * Both fields hold the same map that was passed to the constructor.
     */
    public final ConcurrentHashMap map;
    public final ConcurrentHashMap referenceMap;

    static {
        new ThreadLocalHolder(0);
        new AtomicLong();
    }

    public WeakReferenceCleaner(final ConcurrentHashMap referenceMap) {
        this.map = referenceMap;
        this.referenceMap = referenceMap;
        // The fields are assigned before start, so the new thread sees them; the null context
        // class loader means the thread holds no loader reference.
        final Thread thread = new Thread(this);
        thread.setName("weak-ref-cleaner-strictcontextstorage");
        thread.setPriority(1);
        thread.setDaemon(true);
        thread.setContextClassLoader(null);
        thread.start();
    }

    @Override
    public final Iterator iterator() {
        // Iteration walks the map's entries through a WeakEntryIterator.
        return new WeakEntryIterator(this, this.map.entrySet().iterator());
    }

    @Override
    public final void run() {
        try {
            while (!Thread.interrupted()) {
                // remove blocks until a reference is enqueued; interrupting the thread ends the
                // loop through the caught InterruptedException.
                final Reference remove = this.remove();
                ScopeOpenedTrace referenceTraceEntry = null;
                if (remove != null) {
                    referenceTraceEntry = (ScopeOpenedTrace) this.referenceMap.remove(remove);
                }
                if (referenceTraceEntry != null && !referenceTraceEntry.released) {
                    StrictScopeStorage.logger.log(Level.SEVERE, "Scope garbage collected before being closed.", StrictScopeStorage.leakError(referenceTraceEntry));
                }
            }
        }
        catch (InterruptedException ex) {
        }
    }

    @Override
    public final String toString() {
        return this.map.toString();
    }
}
