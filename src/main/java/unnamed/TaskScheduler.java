package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The worker pool behind the default dispatcher: daemon threads named after the scheduler. */
public final class TaskScheduler {
    /** The shared scheduler of background housekeeping (a connection pool's cleanup queue runs on it). */
    public static final TaskScheduler INSTANCE = new TaskScheduler(1, 1, TimeUnit.SECONDS.toNanos(60), "TaskRunner");

    public final ThreadPoolExecutor executor;

    public TaskScheduler(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        AtomicInteger count = new AtomicInteger();
        this.executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, TimeUnit.NANOSECONDS,
                new LinkedBlockingQueue<>(), runnable -> {
                    Thread thread = new Thread(runnable, schedulerName + "-worker-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                });
        this.executor.allowCoreThreadTimeOut(true);
    }

    /** Runs block on a worker; tailDispatch (run after the current task) makes no difference here. */
    public void schedule(Runnable block, boolean tailDispatch) {
        executor.execute(block);
    }
}
