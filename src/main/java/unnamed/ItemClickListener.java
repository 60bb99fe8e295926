package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Told when a menu panel (a sub menu) opens and when a menu closes.
 */
public interface ItemClickListener {
    boolean openMenuPanel(MenuBuilder menu);

    void closeMenuPanel(MenuBuilder menu, boolean allMenusAreClosing);
}
