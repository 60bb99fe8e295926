package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * The pool of reusable connections (ItemMetadata): idle ones are kept for keepAliveNanos, then EvictionTask
 * closes them; closer is the cleanup queue, closed once the pool is empty.
 */
public final class ConnectionPool {
    public final ConcurrentLinkedQueue items = new ConcurrentLinkedQueue();
    public final CleanupQueue closer;
    public final long keepAliveNanos = TimeUnit.MINUTES.toNanos(5);

    public ConnectionPool(TaskScheduler scheduler) {
        this.closer = new CleanupQueue(scheduler);
    }

    /** The calls still using item; once none are left it becomes idle from now. */
    public int countActiveUses(ItemMetadata item, long now) {
        int uses = item.activeUses.size();
        if (uses == 0 && item.idleAtNanos == Long.MAX_VALUE) {
            item.idleAtNanos = now;
        }
        return uses;
    }
}
