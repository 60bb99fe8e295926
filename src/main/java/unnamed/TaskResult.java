/*
 * Pairs a success flag with an optional error. Shared SUCCESS and FAILURE instances exist only
 * when FutureBase.noSharedResults is false; otherwise both stay null.
 */
package unnamed;

public final class TaskResult {
    public static TaskResult FAILURE;
    public static TaskResult SUCCESS;
    public final Throwable error;
    public final boolean success;

    static {
        if(FutureBase.noSharedResults) {
            SUCCESS = null;
            FAILURE = null;
        } else {
            FAILURE = new TaskResult(null, false);
            SUCCESS = new TaskResult(null, true);
        }
    }

    public TaskResult(Throwable error, boolean success) {
        this.success = success;
        this.error = error;
    }
}
