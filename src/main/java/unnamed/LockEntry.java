package unnamed;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * One key's lock state. For LockManager: the read/write lock, the number of shared holders
 * (guarded by the entry's monitor, which exclusive holders wait on) and the number of callers that
 * registered the entry in the map. For the credential store: a plain lock and the number of
 * threads interested in it.
 */
public final class LockEntry {
    public final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    public int sharedCount;
    /** Registrations in LockManager.lockMap not yet released; the entry leaves the map at 0. */
    public int users;
    public final Lock lock = new ReentrantLock();
    public int interestedThreads;

    public synchronized void incrementShared() {
        this.sharedCount++;
    }

    /** Drops one shared holder and wakes the exclusive holders waiting for none to be left. */
    public synchronized void decrementShared() {
        this.sharedCount--;
        notifyAll();
    }
}
