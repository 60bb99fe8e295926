/*
 * Creates daemon threads named recent-access-1, recent-access-2 and so on. A shared atomic counter
 * keeps the names distinct across concurrent calls.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class RecentAccessThreadFactory implements ThreadFactory {
    public final AtomicInteger counter = new AtomicInteger();

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "recent-access-" + this.counter.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
