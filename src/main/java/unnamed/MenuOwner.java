package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/** What shows an overflow popup: its menu, the listener its popups report to, and the popup shown. */
public class MenuOwner {
    public MenuBuilder actionMode;
    public ItemClickListener popupMenuListener;
    public OverflowPopup overflowPopup;
}
