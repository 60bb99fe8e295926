/*
 * Executor that hands each runnable, together with the task runner's handler, to
 * Constants.postOrRun.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {

    public final TaskRunner taskRunner;

    public MainThreadExecutor(TaskRunner taskRunner) {
        this.taskRunner = taskRunner;
    }

    @Override
    public void execute(Runnable runnable) {
        // The handler is read from the task runner on every call, not captured at construction.
        Handler handler = this.taskRunner.handler;
        Constants.postOrRun(handler, runnable);
    }

}
