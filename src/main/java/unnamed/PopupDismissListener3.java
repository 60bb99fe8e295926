/*
 * Forwards popup dismissal to the owning menu, passing along the owner's current dismissing flag.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener3 implements PopupWindow.OnDismissListener {
    public final PopupMenu2 owner;

    public PopupDismissListener3(PopupMenu2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        this.owner.dismissInternal(this.owner.dismissing);
    }
}
