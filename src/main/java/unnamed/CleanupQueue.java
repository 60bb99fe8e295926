package unnamed;

/** The queue a connection pool's cleanup runs in, on a TaskScheduler; close cancels what it still holds. */
public final class CleanupQueue {
    public final TaskScheduler scheduler;
    public volatile boolean cancelled;

    public CleanupQueue(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /** Cancels the queued cleanup; the pool has no connections left to watch. */
    public void close() {
        cancelled = true;
    }
}
