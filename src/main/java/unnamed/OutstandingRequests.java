/*
 * Tracks requests awaiting a response by message id. register writes under the write lock and
 * lookup reads under the read lock, so lookups can run together but never during a register.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** The requests sent and not yet answered, by message id (entries), under lock. */
public final class OutstandingRequests {
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final HashMap<Long, MessageResult> entries = new HashMap<>();

    public final void register(long messageId, MessageResult result) {
        lock.writeLock().lock();
        try {
            entries.put(messageId, result);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public final MessageResult lookup(long messageId) {
        lock.readLock().lock();
        try {
            // An unknown id gives null, and registering the same id twice keeps only the later
            // result.
            return entries.get(messageId);
        } finally {
            lock.readLock().unlock();
        }
    }
}
