package unnamed;

import android.content.Context;

/**
 * What a tool bar's popup menus need to build their entries: the context, the navigator, the
 * shared list model and the screen whose selection the entries act on.
 */
public final class PopupMenuConfig {
    public Context context;
    public ActivityHandler navigator;
    public ListSelectionController fileListModel;
    public ViewStateListener2 fileFragment;
}
