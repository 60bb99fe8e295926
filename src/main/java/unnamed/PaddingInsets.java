package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps a screen's content clear of the system bars: the status-bar scrim takes the height of the
 * top inset, and the content is padded by the side and bottom insets on top of its base padding.
 */
public final class PaddingInsets implements InsetsCallback {
    public final View statusBarScrim;
    public final int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public PaddingInsets(View statusBarScrim, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.statusBarScrim = statusBarScrim;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = DisplayUtils.getInsets(insets);
        ViewGroup.LayoutParams params = statusBarScrim.getLayoutParams();
        if (params != null && params.height != systemBars.top) {
            params.height = systemBars.top;
            statusBarScrim.setLayoutParams(params);
        }
        view.setPadding(paddingLeft + systemBars.left, paddingTop, paddingRight + systemBars.right, paddingBottom + systemBars.bottom);
        return insets;
    }
}
