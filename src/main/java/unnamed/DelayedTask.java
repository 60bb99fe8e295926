package unnamed;

/**
 * A task for a worker queue: the time it was submitted, and whether running it may block the
 * worker thread.
 */
public abstract class DelayedTask implements Runnable {
    public long submissionTime;
    public boolean blocking;

    public DelayedTask(long submissionTime, boolean blocking) {
        this.submissionTime = submissionTime;
        this.blocking = blocking;
    }
}
