package unnamed;

/**
 * Listener for the buttons of a task's progress view: send the task to the background, or cancel
 * it.
 */
public interface CallbackListener {
    void onMoveToBackground();

    void onCancelClicked(ProgressInfo view);
}
