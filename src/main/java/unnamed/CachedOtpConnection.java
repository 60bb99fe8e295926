/*
 * A Closeable that seeds its own queue with the given invoker and submits a CallbackTask for it to
 * the owning pool's executor. Closing enqueues the pool's CLOSE_MARKER behind any items already
 * queued.
 */
package unnamed;

import java.io.Closeable;
import java.util.concurrent.LinkedBlockingQueue;

public final class CachedOtpConnection implements Closeable {
    public final OtpConnectionPool owner;
    public final LinkedBlockingQueue queue;

    public CachedOtpConnection(OtpConnectionPool owner, TypeCastingInvoker invoker) {
        this.owner = owner;
        // Built without a capacity, so the queue is unbounded and offer does not fail.
        LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
        this.queue = linkedBlockingQueue;
        OtpConnectionPool.log.debug("Creating new CachedOtpConnection");
        linkedBlockingQueue.offer(invoker);
        owner.executor.submit(new CallbackTask(this, invoker, 9));
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        // Each call adds another marker, so closing twice queues two.
        this.queue.offer(OtpConnectionPool.CLOSE_MARKER);
    }
}
