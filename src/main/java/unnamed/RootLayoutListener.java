package unnamed;

import android.view.View;

/**
 * When the root view changes size, its owner is laid out again: kind 0 a ConflictDialog, otherwise
 * the full-screen preview.
 */
public final class RootLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object owner;

    public RootLayoutListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) {
            return;
        }
        if (kind == 0) {
            v.post(((ConflictDialog) owner)::applyDialogLayout);
            return;
        }
        PreviewController controller = (PreviewController) owner;
        if (controller.popup != null && controller.popup.isShowing()) {
            controller.relayout(controller.lastSize);
        }
    }
}
