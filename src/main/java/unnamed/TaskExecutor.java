package unnamed;

/**
 * Runs background tasks, e.g. one per accepted connection.
 */
public interface TaskExecutor {

    void execute(BackgroundTask2 task);
}
