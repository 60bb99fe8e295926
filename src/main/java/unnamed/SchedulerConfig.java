package unnamed;

import java.util.concurrent.TimeUnit;

/** Sizes of the shared default dispatcher's pool. */
public final class SchedulerConfig {
    /** One thread per CPU, at least two. */
    public static final int corePoolSize = Math.max(2, Runtime.getRuntime().availableProcessors());
    /** Upper bound of the pool (the queue is unbounded, so the core threads take every task). */
    public static final int maxPoolSize = Math.max(corePoolSize, 128);
    /** Nanoseconds an idle thread above the core size waits before it ends. */
    public static final long idleWorkerKeepAlive = TimeUnit.SECONDS.toNanos(60);
    public static final String schedulerName = "DefaultDispatcher";

    private SchedulerConfig() {
    }
}
