package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the thumbnail workers by a running count; they are background daemon threads. */
public final class CountingThreadFactory implements ThreadFactory {
    public final AtomicInteger count;

    public CountingThreadFactory(AtomicInteger count) {
        this.count = count;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "thumbnail-" + count.incrementAndGet());
        thread.setDaemon(true);
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
}
