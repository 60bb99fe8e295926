/*
 * Forwards failed task results to the executor as a ResumeCountdownTask, but only while a listener
 * is registered. clearListener removes the listener under the same lock, so later failures are
 * dropped.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorCallbackDispatcher implements TaskCompletionListener {
    public final Executor executor;
    public final Object lock = new Object();
    public ResultListener listener;

    public ExecutorCallbackDispatcher(Executor executor, ResultListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void dispatchResult(TaskResult task) {
        // Successful results are ignored, so only failures reach the executor.
        if (task.success) {
            return;
        }
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        this.executor.execute(new ResumeCountdownTask(this, task, 7, false));
    }

    @Override
    public final void clearListener() {
        synchronized (lock) {
            listener = null;
        }
    }
}
