package unnamed;

/**
 * A view that shows one task's progress (a progress dialog, or a row on the running-tasks
 * screen); its buttons report to a CallbackListener.
 */
public interface ProgressInfo {
}
