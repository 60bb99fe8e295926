/*
 * Thread factory that creates daemon threads, so they do not keep the JVM from exiting. Each
 * thread is numbered from the shared StreamProxyServer request counter.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class SmbCleanupThreadFactory implements ThreadFactory {
  @Override
  public final Thread newThread(Runnable runnable) {
    long id = StreamProxyServer.requestCounter.incrementAndGet();
    Thread thread = new Thread(runnable, "examplefm-smb-stream-cleanup-" + id);
    thread.setDaemon(true);
    return thread;
  }
}
