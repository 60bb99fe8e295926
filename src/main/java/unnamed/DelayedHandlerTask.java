/*
 * A Job that, when executed, posts a kind-5 TypedRunnable wrapping itself onto the host's Handler
 * through Constants.postOn.
 */
package unnamed;

import android.os.Handler;

public final class DelayedHandlerTask implements Job {
    public boolean posted;
    public PendingTask pendingTask;
    public final HandlerHost host;
    public final PointPair scheduler;

    public DelayedHandlerTask(HandlerHost handlerHost, PointPair runnable) {
        this.host = handlerHost;
        this.scheduler = runnable;
    }

    @Override
    public final void execute() {
        Handler handler = this.host.handler;
        // getClass() acts as a null check here: a host without a handler throws
        // NullPointerException before anything is posted.
        handler.getClass();
        Handler handler2 = handler;
        TypedRunnable runnable = new TypedRunnable(5, this);
        Constants.postOn(handler2, runnable);
    }
}
