package unnamed;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the connections of the embedded server on at most maxThreads numbered daemon threads.
 * Nothing is queued: when every thread is busy, execute throws RejectedExecutionException and the
 * listener answers 503.
 */
public final class IndexedRunnerFactory implements TaskExecutor {
    private final AtomicInteger index = new AtomicInteger();
    private final ThreadPoolExecutor executor;

    public IndexedRunnerFactory(int maxThreads) {
        executor = new ThreadPoolExecutor(maxThreads, maxThreads, 30L, TimeUnit.SECONDS, new SynchronousQueue<>(), runnable -> {
            Thread thread = new Thread(runnable, "NanoHttpd Request Processor (#" + index.incrementAndGet() + ")");
            thread.setDaemon(true);
            return thread;
        });
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(BackgroundTask2 task) {
        executor.execute(task);
    }
}
