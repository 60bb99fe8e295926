package unnamed;

/**
 * Called on the UI thread when the user has confirmed an action in a dialog.
 */
public interface UiCallback {
    void onComplete();
}
