package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The executors a component runs its work on: main, I/O, computation and scheduled. A {@link ShutdownListener}
 * shuts them all down.
 */
public final class ServiceGroup {
    public final ExecutorService mainExecutor;
    public final ExecutorService ioExecutor;
    public final ExecutorService computeExecutor;
    public final ScheduledExecutorService scheduledExecutor;

    public ServiceGroup(ExecutorService mainExecutor, ExecutorService ioExecutor, ExecutorService computeExecutor,
            ScheduledExecutorService scheduledExecutor) {
        this.mainExecutor = mainExecutor;
        this.ioExecutor = ioExecutor;
        this.computeExecutor = computeExecutor;
        this.scheduledExecutor = scheduledExecutor;
    }
}
