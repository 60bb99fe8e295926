package unnamed;

import android.content.Context;
import android.view.Menu;

/**
 * What a tool bar's popup menus need to build their entries: the context, the navigator, the
 * shared list model and the screen whose selection the entries act on. Its menu is the list's
 * context menu for that selection (BaseHolder kind 3).
 */
public final class PopupMenuConfig implements MenuProvider {
    public Context context;
    public ActivityHandler navigator;
    public ListSelectionController fileListModel;
    public ViewStateListener2 fileFragment;

    @Override
    public Menu getMenu() {
        BaseHolder holder = new BaseHolder(3);
        holder.context = context;
        holder.handler = navigator;
        holder.controller = fileListModel;
        return holder.getMenu();
    }
}
