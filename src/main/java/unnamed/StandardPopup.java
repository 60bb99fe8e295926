package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

/** A popup of one menu, given when it is built; its submenus replace it rather than open beside it. */
public final class StandardPopup extends PopupPresenter {
    public final MenuBuilder menu;

    public StandardPopup(Context context, MenuBuilder menu, View anchorView, int popupStyle, boolean forceShowIcon) {
        super(context, anchorView, popupStyle, forceShowIcon);
        this.menu = menu;
    }

    /** The menu is fixed at construction, so a menu added later is not listed. */
    @Override
    public void addMenu(MenuBuilder menu) {
    }

    @Override
    public MenuBuilder shownMenu() {
        return menu;
    }
}
