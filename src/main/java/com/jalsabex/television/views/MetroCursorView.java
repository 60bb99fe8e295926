/*
 * Draws a rounded blue outline over the focused view of the layout beneath it. setFocusView sets
 * the target and redraws. setUnFocusView clears the frame only if the given view is still the
 * target, so a late unfocus from an earlier tile leaves the new tile's frame in place. onDraw maps
 * the target's window position into this view's coordinates on every frame.
 */
package com.jalsabex.television.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Overlay of a TV metro layout that draws a rounded focus frame around the focused tile.
 */
public class MetroCursorView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF frame = new RectF();
    public View focusView;
    public final float radius;

    public MetroCursorView(Context context) {
        this(context, null);
    }

    public MetroCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 12dp converted to pixels; at density 2 the corner radius is 24px.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(0xFF1D63DC);
        setWillNotDraw(false);
    }

    public void setFocusView(View view) {
        focusView = view;
        invalidate();
    }

    public void setUnFocusView(View view) {
        if (focusView == view) {
            focusView = null;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View view = focusView;
        // No frame is drawn when there is no target or the target is not shown.
        if (view == null || !view.isShown()) {
            return;
        }
        int[] own = new int[2];
        int[] target = new int[2];
        getLocationInWindow(own);
        view.getLocationInWindow(target);
        // The difference of the two window positions gives the target's place in this view: a tile
        // at (300,200) under an overlay at (0,100) is framed from (300,100).
        float left = target[0] - own[0];
        float top = target[1] - own[1];
        // Width and height are multiplied by the view's scale, so a scaled tile gets a frame of
        // its scaled size.
        frame.set(left, top, left + view.getWidth() * view.getScaleX(), top + view.getHeight() * view.getScaleY());
        canvas.drawRoundRect(frame, radius, radius, paint);
    }
}
