/*
 * A popup sized to fill the screen whose dismissal can be vetoed by its PreviewController.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public final class GuardedPopupWindow extends PopupWindow {
    public final PreviewController controller;

    public GuardedPopupWindow(PreviewController previewController, View view) {
        super(view, -1, -1);
        this.controller = previewController;
    }

    @Override
    public final void dismiss() {
        PreviewController previewController = this.controller;
        // Unless forceDismiss is set, a true result from onDismissRequested keeps the popup open;
        // with forceDismiss set, the controller is not asked at all.
        if (!previewController.forceDismiss && previewController.onDismissRequested()) {
            return;
        }
        super.dismiss();
    }
}
