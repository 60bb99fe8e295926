package unnamed;

import java.util.concurrent.locks.Lock;

/**
 * A lock taken by LockManager, released by close: an exclusive handle holds the write lock, a
 * shared one only counts in the entry's sharedCount. A handle made of several handles closes them
 * in reverse order. Closing twice does nothing.
 */
public final class LockHandle implements AutoCloseable {
    public final String key;
    public final LockEntry entry;
    public final Lock lock;
    public final boolean shared;
    public final LockHandle[] children;
    private boolean closed;

    public LockHandle(String key, LockEntry entry, Lock lock, boolean shared) {
        this.key = key;
        this.entry = entry;
        this.lock = lock;
        this.shared = shared;
        this.children = null;
    }

    public LockHandle(LockHandle[] children) {
        this.key = null;
        this.entry = null;
        this.lock = null;
        this.shared = false;
        this.children = children;
    }

    @Override
    public synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (children != null) {
            for (int i = children.length - 1; i >= 0; i--) {
                if (children[i] != null) {
                    children[i].close();
                }
            }
            return;
        }
        if (entry == null) {
            return;
        }
        if (shared) {
            entry.decrementShared();
        } else if (lock != null) {
            lock.unlock();
        }
        LockManager.removeIfUnused(key, entry);
    }
}
