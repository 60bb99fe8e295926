package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Creates daemon threads that do not delay JVM shutdown.
 */
public final class SmbPrefetchThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable r) {
        // The shared counter gives each thread a distinct name, e.g. smb-prefetch-1,
        // smb-prefetch-2.
        Thread t = new Thread(r, StringUtil.concat("smb-prefetch-", SmbPrefetchInputStream.threadCounter.incrementAndGet()));
        t.setDaemon(true);  // daemon thread is abandoned when the process exits
        return t;
    }
}
