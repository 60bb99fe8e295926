package unnamed;

/**
 * Receives what an AbstractTask2 reports while it runs. Calls come from the task's worker thread.
 */
public interface TaskCallback2 {
    /** Progress in percent (0..100), with the file and the item being worked on, if known. */
    void onTaskProgress(AbstractTask2 task, int progress, String fileName, String itemName);

    /** A state change of the task: one of the AbstractTask2.EVENT_* codes. */
    void onTaskEvent(AbstractTask2 task, int what);

    /** The task failed; true when the listener handled the error. */
    boolean onTaskError(AbstractTask2 task, Exception error);

    /** The task ended without an error, done or cancelled. */
    void onTaskFinished(AbstractTask2 task);
}
