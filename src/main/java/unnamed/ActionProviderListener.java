/*
 * Relays an action provider's visibility change to the menu that owns the item: once owner is set,
 * each change marks that menu's items stale and calls onItemsChanged(true), and while owner is
 * null changes are ignored.
 */
package unnamed;

import android.view.ActionProvider;

public final class ActionProviderListener implements ActionProvider.VisibilityListener {

    public ErrorSymbol owner;
    public final ActionProvider provider;

    public ActionProviderListener(MenuEntry outer, ActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onActionProviderVisibilityChanged(boolean isVisible) {
        ErrorSymbol o = this.owner;
        if (o != null) {
            MenuModel mode = ((MenuEntry) o.item).menu;
            mode.itemsStale = true;
            mode.onItemsChanged(true);
        }
    }
}
