/*
 * Creates daemon threads, so they never keep the process from exiting, named from the kind and a
 * per-factory counter.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes daemon threads, named by the kind of work they do. */
public final class DaemonThreadFactory implements ThreadFactory {
    public final int kind;
    public final AtomicInteger count = new AtomicInteger();

    public DaemonThreadFactory() {
        this(0);
    }

    public DaemonThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet starts at 1, so the default factory names its first thread daemon-0-1.
        Thread thread = new Thread(runnable, "daemon-" + kind + "-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
