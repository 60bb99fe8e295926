package unnamed;

import android.view.MenuItem;

/**
 * A popup row made from a menu item: its id, group, title, icon and enabled state.
 * paddingLeft -1 keeps the row's own left padding.
 */
public final class MenuItemAction extends MenuEntry {
    public final MenuItem item;
    public int paddingLeft = -1;

    public MenuItemAction(MenuItem item) {
        this.item = item;
        this.itemId = item.getItemId();
        this.parentId = item.getGroupId();
        CharSequence itemTitle = item.getTitle();
        this.title = itemTitle == null ? "" : itemTitle.toString();
        this.icon = item.getIcon();
        this.enabled = item.isEnabled();
        this.clickable = item.isEnabled();
    }
}
