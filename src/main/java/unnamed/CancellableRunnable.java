/*
 * Runnable that takes the owner's lock and then either dispatches its job or, if the shared
 * cancelled flag is set, sets the shared finished flag instead. Holding owner.lock makes the check
 * and the dispatch one step relative to any code that changes cancelled under the same lock.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CancellableRunnable implements Runnable {
    public final ActionHolder owner;
    public final AtomicBoolean cancelled;
    public final PendingRequest job;
    public final AtomicBoolean finished;

    @Override
    public final void run() {
        ActionHolder owner = this.owner;
        AtomicBoolean cancelled = this.cancelled;
        PendingRequest job = this.job;
        AtomicBoolean finished = this.finished;
        synchronized (owner.lock) {
            if (!cancelled.get()) {
                owner.dispatch(job);
                // finished is set only on the cancelled path; when the job is dispatched, this
                // method leaves finished untouched.
                return;
            }

            finished.set(true);
        }
    }

    public CancellableRunnable(ActionHolder owner, AtomicBoolean cancelled, PendingRequest job, AtomicBoolean finished) {
        this.owner = owner;
        this.cancelled = cancelled;
        this.job = job;
        this.finished = finished;
    }
}
