/*
 * Contract for a toolbar menu presenter: it checks menu entries and submenus, shows and updates
 * against a MenuBuilder, resets, and accepts an item click listener.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.SubMenuBuilder;

public interface ToolbarCallbacks {

    boolean isEnabled();

    boolean isActive(MenuEntry item);

    boolean isSelectable(MenuEntry item);

    boolean canHandle(SubMenuBuilder subMenu);

    void show(Context context, MenuBuilder actionMode);

    void updateItem(MenuBuilder actionMode, boolean finished);

    void reset();

    void setListener(ItemClickListener listener);
}
