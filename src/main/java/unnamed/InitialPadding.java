package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a view by the system-bar insets on top of the padding it had when the listener was set.
 */
public final class InitialPadding implements InsetsCallback {
    public final int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public InitialPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets) {
        Insets bars = DisplayUtils.getInsets(insets);
        view.setPadding(paddingLeft + bars.left, paddingTop + bars.top, paddingRight + bars.right, paddingBottom + bars.bottom);
        return insets;
    }
}
