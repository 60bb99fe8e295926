package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

/**
 * The state of a popup that shows submenus beside their parents: the menus on screen, first the
 * root, and the handler that runs delayed hover actions (AppServices' hover role, tokened by menu).
 * shouldCloseImmediately is set while a submenu is closed because the pointer moved on.
 */
public class CascadingPopup extends PopupPresenter {
    public final Handler hoverHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<ShowingMenuInfo> showingMenus = new ArrayList<>();
    public boolean shouldCloseImmediately;

    /** The root menu comes with addMenu; the popup lists it first. */
    public CascadingPopup(Context context, View anchorView, int popupStyle, boolean forceShowIcon) {
        super(context, anchorView, popupStyle, forceShowIcon);
    }
}
