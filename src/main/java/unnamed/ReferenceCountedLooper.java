/*
 * Base task that counts references in one long and runs queued Runnables one at a time. It calls
 * shutdown once the count falls to zero or below after closing has been set.
 */
package unnamed;

import java.util.ArrayDeque;

/**
 * Task loop with reference counting that shuts down once it is released.
 */
public abstract class ReferenceCountedLooper extends BaseTask {
    public boolean closing;
    public long refCount;
    public ArrayDeque taskQueue;
    public static final int MIN_REFS = 0;

    public final void releaseRef(boolean isStrong) {
        // Strong references count in units of 2^32 and others in units of 1. After
        // acquireRef(true) and acquireRef(false), which also sets closing, the count is
        // 4294967297, and shutdown runs only once both are released.
        long j8 = isStrong ? 4294967296L : 1L;
        long j9 = this.refCount - j8;
        this.refCount = j9;
        if (j9 <= 0 && this.closing) {
            shutdown();
        }
    }

    public final void acquireRef(boolean isStrong) {
        long j8 = isStrong ? 4294967296L : 1L;
        this.refCount += j8;
        if (!isStrong) this.closing = true;
    }

    public final boolean runNextTask() {
        ArrayDeque queue = this.taskQueue;
        if (queue == null) return false;
        Runnable task = (Runnable) (queue.isEmpty() ? null : queue.removeFirst());
        if (task == null) return false;
        task.run();
        return true;
    }

    public abstract void shutdown();

    public abstract long getIdleTimeout();
}
