package unnamed;

import android.view.ViewTreeObserver;

/* Notifies the preview controller when the window regains focus */
public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final PreviewController focusCallback;

    public WindowFocusListener(PreviewController callback) {
        this.focusCallback = callback;
    }

    /**
     * Focus loss is ignored. focusCallback is called without a null check.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Whether the window gained the focus
        if (hasFocus) {
            // Execute the window focus change callback
            focusCallback.focusPager();
        }
    }
}
