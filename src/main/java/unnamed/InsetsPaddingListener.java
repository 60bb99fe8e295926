/*
 * Fits the running-tasks views to the current system-bar insets each time insets are dispatched:
 * onApplyInsets reads the bar insets through DisplayUtils.getInsets, pads the root view, sizes the
 * status-bar scrim and hands the three side-padded views to
 * RunningTasksActivity.applyHorizontalPadding. Every padding is rebuilt from the base values held
 * in the fields, so repeated dispatches never stack insets on earlier ones.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.jalsabex.filemanager.activities.RunningTasksActivity;

/**
 * Fits the running-tasks screen to the system bars: the root gets the bottom inset on top of its
 * base padding, the status-bar scrim the height of the top inset, and the back button, status row
 * and scroll view the side insets on top of their own side paddings.
 */
public final class InsetsPaddingListener implements InsetsCallback {
    public final RunningTasksActivity activity;
    public final View statusBarScrim;
    /**
     * Root padding captured before any inset was applied; with paddingBottom 16 and a 48 px
     * navigation bar, every pass sets the bottom to 64, not 64 and then 112.
     */
    public final int paddingLeft, paddingTop, paddingRight, paddingBottom;
    public final View backView;
    public final int backLeft, backRight;
    public final View statusRow;
    public final int rowLeft, rowRight;
    public final View scrollView;
    public final int scrollLeft, scrollRight;

    public InsetsPaddingListener(RunningTasksActivity activity, View statusBarScrim, int paddingLeft, int paddingTop,
            int paddingRight, int paddingBottom, View backView, int backLeft, int backRight, View statusRow, int rowLeft,
            int rowRight, View scrollView, int scrollLeft, int scrollRight) {
        this.activity = activity;
        this.statusBarScrim = statusBarScrim;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.backView = backView;
        this.backLeft = backLeft;
        this.backRight = backRight;
        this.statusRow = statusRow;
        this.rowLeft = rowLeft;
        this.rowRight = rowRight;
        this.scrollView = scrollView;
        this.scrollLeft = scrollLeft;
        this.scrollRight = scrollRight;
    }

    @Override
    public androidx.core.view.WindowInsetsCompat onApplyInsets(View v, androidx.core.view.WindowInsetsCompat insets) {
        androidx.core.graphics.Insets bars = DisplayUtils.getInsets(insets);
        // Negative insets are clamped to zero so the base padding is never reduced.
        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + Math.max(0, bars.bottom));
        if (statusBarScrim != null) {
            ViewGroup.LayoutParams params = statusBarScrim.getLayoutParams();
            // setLayoutParams requests a new layout, so it is called only when the height actually
            // changes.
            if (params != null && params.height != Math.max(0, bars.top)) {
                params.height = Math.max(0, bars.top);
                statusBarScrim.setLayoutParams(params);
            }
        }
        RunningTasksActivity.applyHorizontalPadding(backView, backLeft, backRight, bars.left, bars.right);
        RunningTasksActivity.applyHorizontalPadding(statusRow, rowLeft, rowRight, bars.left, bars.right);
        RunningTasksActivity.applyHorizontalPadding(scrollView, scrollLeft, scrollRight, bars.left, bars.right);
        // The insets go back unconsumed, so the same values stay available to the rest of the
        // dispatch.
        return insets;
    }
}
