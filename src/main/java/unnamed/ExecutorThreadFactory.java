/*
 * Makes daemon worker threads for one background executor, numbering them with a counter each
 * factory keeps for itself.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes daemon threads for background executors, named after the executor's index.
 */
public final class ExecutorThreadFactory implements ThreadFactory {
    private final int index;
    private final AtomicInteger count = new AtomicInteger();

    public ExecutorThreadFactory(int index) {
        this.index = index;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet starts numbering at 1 and keeps it unique under concurrent calls:
        // executor 2's third thread ends in -2-3.
        Thread thread = new Thread(runnable, "FileOne-bg-" + index + "-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
