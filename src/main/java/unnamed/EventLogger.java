package unnamed;

/**
 * Options of a background executor's worker threads (DispatchRunnable4 kind 3 runs each task
 * with them): with strictMode, network access on such a thread kills the process.
 */
public final class EventLogger {
    public final boolean strictMode;

    public EventLogger(boolean strictMode) {
        this.strictMode = strictMode;
    }
}
