/*
 * Creates background-task threads numbered by a shared counter, at one below normal priority so
 * they yield to normal-priority work.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class BackgroundThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable r) {
        Thread t = new Thread(r, "FileOne-BackgroundTask-" + BackgroundTasks.threadCounter.incrementAndGet());
        t.setPriority(Thread.NORM_PRIORITY - 1);
        return t;
    }
}
