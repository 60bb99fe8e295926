package unnamed;

import android.content.Context;

/**
 * Queries a toolbar makes about item state, plus showing and updating its action mode.
 */
public interface ToolbarCallbacks {

    boolean isEnabled();

    boolean isActive(MenuEntry item);

    boolean isSelectable(MenuEntry item);

    boolean canHandle(SubMenuEntry subMenu);

    void show(Context context, w33 actionMode);

    void updateItem(w33 actionMode, boolean finished);

    void reset();

    void setListener(ItemClickListener listener);
}
