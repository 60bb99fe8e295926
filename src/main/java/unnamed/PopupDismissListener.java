/*
 * On popup dismissal, clears the touch state of the NavigationAdapter given at construction.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final NavigationAdapter owner;

    public PopupDismissListener(NavigationAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        owner.clearTouchState();
    }
}
