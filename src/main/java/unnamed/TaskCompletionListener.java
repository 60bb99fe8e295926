package unnamed;

/** Told of a task's result once the task completes; cleared when the result is no longer wanted. */
public interface TaskCompletionListener {
    void dispatchResult(TaskResult task);

    void clearListener();
}
