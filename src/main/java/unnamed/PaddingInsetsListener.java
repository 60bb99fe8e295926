/*
 * Applies system-bar insets to a MusicPlayerActivity layout. On each insets pass it pads the
 * container by its base padding plus the bar insets, stores all four inset values on the activity
 * and calls applyInsets so the activity can use them. The insets are returned unchanged, so they
 * keep going down the view tree.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.jalsabex.filemanager.activities.MusicPlayerActivity;

public final class PaddingInsetsListener implements InsetsCallback {
    public final MusicPlayerActivity activity;
    public final LinearLayout container;
    public final int paddingLeft, paddingTop, paddingBottom;

    public PaddingInsetsListener(final MusicPlayerActivity activity, final LinearLayout container, final int paddingLeft, final int paddingTop, final int paddingBottom) {
        this.activity = activity;
        this.container = container;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public androidx.core.view.WindowInsetsCompat onApplyInsets(final View v, final androidx.core.view.WindowInsetsCompat insets) {
        Object companion = MusicPlayerActivity.companion;
        final androidx.core.graphics.Insets systemBars = DisplayUtils.getInsets(insets);
        // The base left padding is reused for the right side, and the bottom keeps only its base
        // padding; the bottom inset reaches the activity only through insetBottom.
        container.setPadding(paddingLeft + systemBars.left, paddingTop + systemBars.top, paddingLeft + systemBars.right, paddingBottom);
        activity.insetLeft = systemBars.left;
        activity.insetTop = systemBars.top;
        activity.insetRight = systemBars.right;
        activity.insetBottom = systemBars.bottom;
        activity.applyInsets();
        return insets;
    }
}
