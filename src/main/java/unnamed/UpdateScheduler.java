package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs an owner's updates: inline with its payload, or as its task on the executor.
 */
public class UpdateScheduler {
    public final UpdateTask task = new UpdateTask();
    public final Executor executor;
    public Object payload;

    public UpdateScheduler(Executor executor) {
        this.executor = executor;
    }
}
