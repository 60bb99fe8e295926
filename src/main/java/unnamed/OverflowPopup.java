/*
 * Shows an action-mode menu's overflow items in a popup at end gravity beside an anchor view,
 * routes item callbacks to the owner's listener, and closes the owner's menu on dismissal.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import com.jalsabex.app.R;

public final class OverflowPopup extends PopupMenuHelper {
    public final MenuOwner owner;

    public OverflowPopup(final MenuOwner owner, Context context, final MenuBuilder mActionMode, View anchorView) {
        super(context, mActionMode, anchorView, true, R.attr.actionOverflowMenuStyle, 0);
        this.owner = owner;
        // Gravity.END
        this.gravity = 8388613;
        // The owner's popupMenuListener becomes this popup's listener and, if a presenter already
        // exists, also its menu callback, so item clicks reach the same handler.
        final ItemClickListener callback = (ItemClickListener) (this.popupMenuListener = owner.popupMenuListener);
        final PopupPresenter popup = this.popup;
        if (popup != null) {
            popup.setMenuCallback(callback);
        }
    }
    
    @Override
	public final void dismiss() {
        // Calls close(true) on the owner's menu, if there is one, and clears the owner's popup
        // reference before the base dismissal.
        final MenuBuilder k = this.owner.actionMode;
        if (k != null) {
            k.close(true);
        }
        this.owner.overflowPopup = null;
        super.dismiss();
    }
}
