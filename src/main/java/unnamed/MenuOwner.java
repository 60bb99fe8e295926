package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/** What shows an overflow popup: its menu, the listener its popups report to, and the popup shown. */
public class MenuOwner {
    public MenuBuilder actionMode;
    public ItemClickListener popupMenuListener;
    public OverflowPopup overflowPopup;
    /** The button the overflow popup is anchored to. */
    public MenuButton overflowButton;
    /** The open posted to the button and not yet run (null when none). */
    public Runnable pendingOpen;

    /** Posts the opening of the overflow popup unless it is shown, pending, or there is nothing to show. */
    public boolean showMenu() {
        if ((overflowPopup != null && overflowPopup.isShowing()) || pendingOpen != null || actionMode == null
                || overflowButton == null) {
            return false;
        }
        final OverflowPopup popup = new OverflowPopup(this, overflowButton.getContext(), actionMode, overflowButton);
        pendingOpen = () -> {
            pendingOpen = null;
            overflowPopup = popup;
            popup.showAt(0, 0, false, false);
        };
        overflowButton.post(pendingOpen);
        return true;
    }

    /** Cancels a pending open and dismisses the shown overflow popup; false when neither was there. */
    public boolean hideMenu() {
        if (pendingOpen != null && overflowButton != null) {
            overflowButton.removeCallbacks(pendingOpen);
            pendingOpen = null;
            return true;
        }
        if (overflowPopup != null) {
            overflowPopup.dismiss();
            return true;
        }
        return false;
    }
}
