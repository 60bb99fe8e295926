package unnamed;

/**
 * A long-running, cancellable task as shown to the user: its title, status text, visibility
 * changes and observers.
 */
public interface TaskCallbacks extends CancelSignal {
    int getTitleResId();

    void onStatusText(String statusText);

    void onVisibilityChanged(boolean visible);

    void addObserver(TaskCallbacks observer);

    void removeObserver(TaskCallbacks observer);
}
