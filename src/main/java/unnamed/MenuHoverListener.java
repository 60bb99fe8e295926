package unnamed;

import android.view.MenuItem;

/** Told when the pointer enters (postItemAction) or leaves an item of a cascading menu. */
public interface MenuHoverListener {
    void onItemHoverExit(MenuGroup menu, MenuItem menuItem);

    void postItemAction(MenuGroup menu, MenuEntry item);
}
