/*
 * Posts update work to a handler on the given looper and uses a second handler on the main looper
 * for a one-second timeout. dispatchUpdate chooses between a timed ScrollDispatchTask and a plain
 * SetEnabledRunnable. setSuspended records a change and dispatches it only once ready is set.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DelayedUpdateDispatcher {
    public boolean ready;
    public boolean suspended;
    public final WebDavRepository appStorage;
    public final MessageDispatcher2 workerHandler;
    public final MessageDispatcher2 mainHandler;

    public DelayedUpdateDispatcher(Context context, Looper looper, HandlerFactory factory) {
        this.appStorage = new WebDavRepository(context.getApplicationContext());
        this.workerHandler = factory.createHandler(looper, null);
        this.mainHandler = factory.createHandler(Looper.getMainLooper(), null);
    }

    public final void dispatchUpdate(boolean muted, boolean suspended) {
        MessageDispatcher2 handler = workerHandler;
        // Only muted and suspended both true skips the timeout; otherwise the delayed main-thread
        // runnable and the worker task share one AtomicBoolean.
        if (!muted || !suspended) {
            final AtomicBoolean valid = new AtomicBoolean(true);
            Runnable timeout = new DispatchRunnable2(this, valid, 6);
            mainHandler.handler.postDelayed(timeout, 1000L);
            handler.post(new ScrollDispatchTask(this, valid, muted, suspended));
        } else {
            handler.post(new SetEnabledRunnable(this, muted, suspended));
        }
    }

    public final void setSuspended(boolean suspended) {
        if (this.suspended == suspended) {
            return;
        }
        this.suspended = suspended;
        if (ready) {
            // muted is always true here, so suspending posts SetEnabledRunnable and resuming takes
            // the timed path.
            this.dispatchUpdate(true, suspended);
        }
    }
}
