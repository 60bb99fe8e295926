/*
 * Builds a popup menu with four view types and passes a picked row to the attached browser as a
 * layout switch. getMenu returns null until context is set. A click does nothing while browser is
 * null or the entry is null.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.jalsabex.app.R;

/**
 * The classic tool bar's view type popup: list (details), grid, simple list and double line. A
 * picked row switches the browser's view mode and stores it.
 */
public final class ViewTypeMenu implements OptionsMenuProvider, MenuProvider {
    public FileBrowser browser;
    public Context context;
    public BrowserHost nodeListener;
    public ToolBarListener toolBarListener;

    @Override
    public Menu getMenu() {
        if (context == null) {
            return null;
        }
        // The PopupMenu is anchored to a new unattached View and only serves to create a Menu; it
        // is not shown here.
        Menu menu = new PopupMenu(context, new View(context)).getMenu();
        // The third argument is the order, so the rows sort as list, grid, simple list and double
        // line.
        menu.add(0, R.id.view_list, 0, R.string.details_view);
        menu.add(0, R.id.view_grid, 1, R.string.grid_view);
        menu.add(0, R.id.view_simple_list, 2, R.string.small_list_view);
        menu.add(0, R.id.view_double_line, 3, R.string.large_list_view);
        return menu;
    }

    @Override
    public void onMenuItemClick(View view, MenuEntry entry) {
        FileBrowser target = browser;
        if (target == null || entry == null) {
            return;
        }
        // An id that matches none of the four cases falls through and changes nothing.
        int id = entry.itemId;
        if (id == R.id.view_list) {
            target.switchToList(true, true);
        } else if (id == R.id.view_grid) {
            target.switchToGrid(true, true);
        } else if (id == R.id.view_simple_list) {
            target.switchToSimpleList(true, true);
        } else if (id == R.id.view_double_line) {
            target.switchToDoubleLine(true, true);
        }
    }
}
