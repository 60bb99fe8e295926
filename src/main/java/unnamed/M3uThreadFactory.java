/*
 * Builds threads with a fixed name and marks them as daemons, so these threads alone never keep
 * the JVM running.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class M3uThreadFactory implements ThreadFactory {
    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "acme-m3u-reader");
        thread.setDaemon(true);
        return thread;
    }
}
