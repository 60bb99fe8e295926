package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/**
 * The data behind a {@link gp5}: the insets, the root window insets they belong to, and the bounds
 * and visible frame of the root view.
 */
public final class cp5 {
    public final WindowInsetsCompat insets;
    public gp5 rootInsets;
    public final Rect rootBounds = new Rect();
    public final Rect rootVisibleFrame = new Rect();
    public boolean rootDataSet;

    public cp5(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    /** Sets the root window insets. */
    public void v(gp5 rootInsets) {
        this.rootInsets = rootInsets;
    }

    /** Copies the root view's bounds. */
    public void d(View root) {
        rootBounds.set(0, 0, root.getWidth(), root.getHeight());
    }

    /** Copies the part of the window the root view can show. */
    public void n(View root) {
        root.getWindowVisibleDisplayFrame(rootVisibleFrame);
    }

    /** Marks the root data complete. */
    public void o() {
        rootDataSet = true;
    }
}
