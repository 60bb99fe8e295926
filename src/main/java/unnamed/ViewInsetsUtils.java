package unnamed;

import android.graphics.Rect;
import android.view.View;

/** Pads a view by the window insets on top of its own base padding. */
public abstract class ViewInsetsUtils {
    /** The view's own padding, taken once as the base the insets are added to. */
    public static Rect getBaseRect(View view) {
        return new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void applyInsets(View view, Rect base, int left, int top, int right, int bottom) {
        view.setPadding(base.left + left, base.top + top, base.right + right, base.bottom + bottom);
    }
}
