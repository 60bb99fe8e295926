package unnamed;

import android.widget.PopupWindow;

/**
 * A drop-down list popup, closed by its list when the list's window loses focus.
 */
public class DropdownPopup implements WindowFocusChangeCallback {
    public PopupWindow popupWindow;

    public DropdownPopup(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void dismiss() {
        PopupWindow popup = popupWindow;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
