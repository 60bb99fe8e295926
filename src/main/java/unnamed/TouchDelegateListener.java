package unnamed;

import android.app.Dialog;
import android.view.View;

import com.jalsabex.app.R;

/**
 * Layout-change listener of two owners. 0: the phone home screen's search icon, whose enlarged
 * touch area is recomputed after each layout. 1: a task progress dialog, re-sized after the
 * activity's window was laid out again (rotation, window resize).
 */
public final class TouchDelegateListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object owner;

    public TouchDelegateListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
            return;
        }
        if (kind == 0) {
            ((PhoneHomeFragment) owner).updateTouchDelegate();
            return;
        }
        Dialog dialog = ((TaskProgressController) owner).dialog;
        if (dialog != null && dialog.isShowing()) {
            ViewDialogUtils.sizeDialogAfterLayout(dialog, R.dimen.dialog_max_width);
        }
    }
}
