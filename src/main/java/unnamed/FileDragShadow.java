package unnamed;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * The shadow of a file drag: the inflated drag_shadow view (an icon, or a count for several
 * files), held at (touchX, touchY). sMode is the drag mode last chosen (0 move, 1 copy).
 */
public final class FileDragShadow extends View.DragShadowBuilder {
    public static int sMode;

    public View view;
    public int touchX;
    public int touchY;

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        View shadow = view;
        if (shadow == null) {
            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
            return;
        }
        if (shadow.getWidth() == 0 || shadow.getHeight() == 0) {
            shadow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            shadow.layout(0, 0, shadow.getMeasuredWidth(), shadow.getMeasuredHeight());
        }
        outShadowSize.set(Math.max(1, shadow.getWidth()), Math.max(1, shadow.getHeight()));
        outShadowTouchPoint.set(touchX, touchY);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        if (view != null) {
            view.draw(canvas);
        }
    }
}
