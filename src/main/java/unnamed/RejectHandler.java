package unnamed;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs a task the full pool turns away on the thread that submitted it, so no task is lost; after
 * shutdown the task is dropped.
 */
public final class RejectHandler implements RejectedExecutionHandler {
    public final CloudCredentialStore owner;

    public RejectHandler(CloudCredentialStore owner) {
        this.owner = owner;
    }

    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        if (!executor.isShutdown()) {
            task.run();
        }
    }
}
