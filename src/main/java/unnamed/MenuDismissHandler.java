package unnamed;

import android.widget.PopupWindow;

/** Tells a popup menu helper that its popup went away. */
public final class MenuDismissHandler implements PopupWindow.OnDismissListener {
    public final PopupMenuHelper helper;

    public MenuDismissHandler(PopupMenuHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismiss() {
        helper.dismiss();
    }
}
