package unnamed;

/** Runs QueueTasks on a TaskRunner's thread, each again after the delay it returns. */
public final class TaskQueue {
    public final TaskRunner runner;

    public TaskQueue(TaskRunner runner) {
        this.runner = runner;
    }

    public void schedule(QueueTask task, long delayNanos) {
        runner.handler.postDelayed(() -> {
            long next = task.runTask();
            if (next != -1L) {
                schedule(task, next);
            }
        }, delayNanos / 1_000_000L);
    }
}
