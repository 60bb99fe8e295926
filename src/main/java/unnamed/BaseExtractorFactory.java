package unnamed;

/**
 * A step that ends once: completed (done) or cancelled, never both. Cancelling also cancels the
 * step it waits on (delegate) and then runs doWork, the step's cleanup after a cancel.
 */
public class BaseExtractorFactory {
    public boolean done;
    public boolean cancelled;
    public BaseExtractorFactory delegate;

    public synchronized boolean isDone() {
        return done;
    }

    public synchronized boolean isCancelled() {
        return cancelled || delegate != null && delegate.isCancelled();
    }

    /** Marks the step completed; false when it had already completed or been cancelled. */
    public boolean markComplete() {
        synchronized (this) {
            if (cancelled || done) {
                return false;
            }
            done = true;
            delegate = null;
        }
        return true;
    }

    /** Cancels the step and its delegate; false when it had already completed. */
    public boolean cancel() {
        BaseExtractorFactory waitedOn;
        synchronized (this) {
            if (done) {
                return false;
            }
            if (cancelled) {
                return true;
            }
            cancelled = true;
            waitedOn = delegate;
            delegate = null;
        }
        if (waitedOn != null) {
            waitedOn.cancel();
        }
        doWork();
        return true;
    }

    /** Runs once after the step was cancelled: a subclass frees what the step was reading from. */
    public void doWork() {
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return cancel();
    }
}
