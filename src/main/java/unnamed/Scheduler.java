package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Work queued to run later; draining the queue runs what it holds, in order, on the calling thread. */
public final class Scheduler {
    public final Queue queue = new Queue();

    public static final class Queue extends ConcurrentLinkedQueue<Runnable> {
        public void drain() {
            for (Runnable task; (task = poll()) != null; ) {
                task.run();
            }
        }
    }
}
