package unnamed;

import android.view.View;

/**
 * Hands a click on a panel tile or button to the panel's listener as the item's action.
 */
public final class MenuClickAdapter implements View.OnClickListener {
    public final FileMenuPanel panel;
    public final MenuItemAction action;

    public MenuClickAdapter(FileMenuPanel panel, MenuItemAction action) {
        this.panel = panel;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ClosedState listener = panel.listener;
        if (listener != null) {
            listener.onItemSelected(action);
        }
    }
}
