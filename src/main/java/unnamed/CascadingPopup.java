package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * The state of a popup that shows submenus beside their parents: the menus on screen, first the
 * root, and the handler that runs delayed hover actions (AppServices' hover role, tokened by menu).
 * shouldCloseImmediately is set while a submenu is closed because the pointer moved on.
 */
public class CascadingPopup {
    public final Handler hoverHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<ShowingMenuInfo> showingMenus = new ArrayList<>();
    public boolean shouldCloseImmediately;
}
