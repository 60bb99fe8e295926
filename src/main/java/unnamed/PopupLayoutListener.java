/*
 * Global-layout listener that keeps a spinner popup in step with its anchor view. After each
 * layout pass, an anchor that is attached and has a visible area gets its popup resized,
 * repositioned and shown again; otherwise the popup is dismissed.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SpinnerPopupWindow popup;

    public PopupLayoutListener(
            final SpinnerPopupWindow popup
    ) {
        this.popup = popup;
    }

    @Override
    public final void onGlobalLayout() {
        if (popup.anchorView.isAttachedToWindow()
                && popup.anchorView.getGlobalVisibleRect(popup.tempRect)
        ) {
            popup.updateWidthAndOffset();
            popup.show();
        } else {
            popup.dismiss();
        }
    }
}
