/*
 * Passes successful TaskResults to a callback by posting a WsdRunnable (this, the result, 3) on
 * the executor; unsuccessful results are dropped. cancel clears listener under lock, and
 * onComplete checks it under the same lock, so no runnable is posted after cancel has returned.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class CompletionListener implements ResultSink {
    public final Executor executor;
    public CallbackTarget listener;
    public final Object lock = new Object();

    public CompletionListener(Executor executor, CallbackTarget listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(TaskResult value) {
        if (value.success) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new WsdRunnable(this, value, 3));
        }
    }

    @Override
    public final void cancel() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }
}
