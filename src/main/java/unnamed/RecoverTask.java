package unnamed;

/**
 * A task that can leave a retry record (TaskRecord) behind when it fails, so the running-tasks
 * screen can offer to repeat what is left.
 */
public interface RecoverTask {
    /** The id of the saved retry record, or null. */
    String getFilePath();

    void setFilePath(String recordId);

    /** Where the task's items came from (a folder path), or null. */
    String getSourceName();

    /** Where the task was writing to; by default the same place as the source. */
    default String getDestinationName() {
        return getSourceName();
    }

    /** Why the task cannot be retried safely; empty when it can. */
    String getBlockReason();
}
