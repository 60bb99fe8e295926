package unnamed;

/**
 * A task scheduled under a key (kind 2): when it runs it leaves the scheduler's pending map, unless
 * the key has been given to another task meanwhile, and then runs the wrapped runnable.
 */
public final class KeyedRunnable implements Runnable {
    public final DelayedTaskScheduler scheduler;
    public final String key;
    public final Runnable task;
    public final int kind;

    public KeyedRunnable(DelayedTaskScheduler scheduler, String key, Runnable task, int kind) {
        this.scheduler = scheduler;
        this.key = key;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (scheduler.pendingTasks) {
            if (scheduler.pendingTasks.get(key) != this) {
                return;
            }
            scheduler.pendingTasks.remove(key);
        }
        task.run();
    }
}
