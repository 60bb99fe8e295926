package unnamed;

import android.view.Menu;
import android.view.Window;

/**
 * The window side of an activity's action bar menu: closing the action menu tells the window's
 * callback that the action bar panel (feature 108) closed.
 */
public class MenuHostDelegate {
    public final Window window;
    private boolean closingActionMenu;

    public MenuHostDelegate(Window window) {
        this.window = window;
    }

    public void closeActionMenu(Menu menu) {
        // Closing the panel may call back here: only the first call goes on.
        if (closingActionMenu) {
            return;
        }
        closingActionMenu = true;
        try {
            Window.Callback callback = window.getCallback();
            if (callback != null) {
                callback.onPanelClosed(108, menu);
            }
        } finally {
            closingActionMenu = false;
        }
    }
}
