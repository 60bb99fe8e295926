package unnamed;

import android.widget.PopupWindow;

/** Window settings of the full-screen preview popup (API 29+). */
public abstract class PopupWindowSetup {
    /** The popup is laid out against the whole screen, under the system bars too. */
    public static void applyLayoutFlags(PopupWindow popup) {
        popup.setIsLaidOutInScreen(true);
    }

    /** The popup takes every touch, also where its content leaves the screen empty. */
    public static void applyTouchFlags(PopupWindow popup) {
        popup.setTouchModal(true);
    }
}
