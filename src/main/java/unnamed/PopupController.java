package unnamed;

import android.view.View;

/**
 * Opens and closes a popup for a view: getPopup gives the popup, onOpenRequested shows it and
 * onCloseRequested hides it; each returns whether it acted.
 */
public abstract class PopupController {
    public final View src;

    public PopupController(View src) {
        this.src = src;
    }

    public abstract TransferControl getPopup();

    public abstract boolean onOpenRequested();

    public abstract boolean onCloseRequested();
}
