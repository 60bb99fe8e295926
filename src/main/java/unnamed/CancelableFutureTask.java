/*
 * Runs a Runnable as a FutureTask bound to a session. When the task finishes or is cancelled, it
 * removes itself from the session's futureTasks while holding the session's lock.
 */
package unnamed;

import java.util.concurrent.FutureTask;

public final class CancelableFutureTask extends FutureTask {

    public final BaseMediaSession owner;

    public CancelableFutureTask(BaseMediaSession session, Runnable runnable) {
        super(runnable, null);
        this.owner = session;
    }

    @Override
    public void done() {
        Object lock = this.owner.lock;
        synchronized (lock) {
            this.owner.futureTasks.remove(this);
        }
    }

}
