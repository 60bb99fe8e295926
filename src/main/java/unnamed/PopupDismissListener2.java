/*
 * On dismissal, clears the owner's trackPopup only if it still refers to this popup, so a newer
 * popup opened in the meantime stays tracked. In dark mode it also posts TaskRunnable4(9,
 * anchorView) to the anchor view.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupDismissListener2 implements PopupWindow.OnDismissListener {

    public final VideoControlsView owner;
    public final PopupWindow popup;
    public final View anchorView;

    public PopupDismissListener2(VideoControlsView owner,PopupWindow popup, View anchorView) {
        this.owner = owner;
        this.popup = popup;
        this.anchorView = anchorView;
    }

    @Override
    public final void onDismiss() {
        if (owner.trackPopup == popup) {
            owner.trackPopup = null;
        }
        // The uiMode night bits equal UI_MODE_NIGHT_YES only when the dark theme is active.
        if ((owner.getContext().getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
            anchorView.post(new TaskRunnable4(9, anchorView));
        }
    }
}
