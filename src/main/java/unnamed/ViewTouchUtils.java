package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** Touch area helpers. */
public abstract class ViewTouchUtils {
    /** Widens the view's touch area to at least size x size around its centre, through its parent. */
    public static void expandTouchTarget(View view, int size) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        View parent = (View) view.getParent();
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            int extraX = Math.max(0, size - bounds.width()) / 2;
            int extraY = Math.max(0, size - bounds.height()) / 2;
            bounds.inset(-extraX, -extraY);
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}
