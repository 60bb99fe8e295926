/*
 * For each Result2 it is handed, this callback queues a new Result2 built from a HandlerCall that
 * pairs that result with the stored ResultHandler.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;

public final class QueueingConsumer implements Callback {
    public final ArrayBlockingQueue queue;
    public final ResultHandler handler;

    public QueueingConsumer(ArrayBlockingQueue arrayBlockingQueue, ResultHandler resultHandler) {
        this.queue = arrayBlockingQueue;
        this.handler = resultHandler;
    }

    @Override // unnamed.Callback
    public final void invoke(Object obj) {
        // ArrayBlockingQueue.add throws IllegalStateException when the bounded queue is full
        // instead of blocking, and that exception reaches the caller of invoke.
        this.queue.add(Result2.fromCallable(new HandlerCall((Result2) obj, this.handler)));
    }
}
