package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps a screen's content clear of the system bars: the bars' insets are added to the view's own
 * padding, and the status bar scrim, when there is one, is sized to the status bar.
 */
public final class PaddingInsetsCallback implements InsetsCallback {
    public final Activity activity;
    public final View statusBarScrim;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    public PaddingInsetsCallback(Activity activity, View statusBarScrim, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.activity = activity;
        this.statusBarScrim = statusBarScrim;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(paddingLeft + bars.left, paddingTop + bars.top, paddingRight + bars.right, paddingBottom + bars.bottom);
        if (statusBarScrim != null) {
            ViewGroup.LayoutParams params = statusBarScrim.getLayoutParams();
            if (params != null && params.height != bars.top) {
                params.height = bars.top;
                statusBarScrim.setLayoutParams(params);
            }
        }
        return insets;
    }
}
