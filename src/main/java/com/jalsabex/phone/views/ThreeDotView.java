/*
 * Draws three dots of one colour in a row centred in the view, and measures itself just wide
 * enough for them plus a margin.
 */
package com.jalsabex.phone.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ThreeDotView extends View {
    public int dotColor = Color.BLACK;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float dotRadius;
    public final float dotSpacing;

    public ThreeDotView(Context context) {
        this(context, null);
    }

    public ThreeDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 2.0f * density; // 2dp
        dotSpacing = 5.0f * density; // 5dp
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(dotColor);
        float cy = getHeight() / 2.0f;

        // totalWidth spans from the first dot's centre to the last one's, so centring it centres
        // the whole row.
        float totalWidth = 2 * dotSpacing;
        float startX = (getWidth() - totalWidth) / 2.0f;

        canvas.drawCircle(startX, cy, dotRadius, paint);
        canvas.drawCircle(startX + dotSpacing, cy, dotRadius, paint);
        canvas.drawCircle(startX + 2 * dotSpacing, cy, dotRadius, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int h = MeasureSpec.getSize(heightMeasureSpec);

        float density = getResources().getDisplayMetrics().density;
        // The three dots span 14dp (two 5dp gaps plus a 2dp radius at each end), and the measured
        // width leaves 4dp on each side: 4dp + 10dp + 8dp = 22dp, or 44px at density 2. The height
        // is the spec's size, whatever its mode.
        int w = (int) (density * 4.0f + (dotSpacing * 2.0f + dotRadius * 4.0f));
        setMeasuredDimension(w, h);
    }

    public void setDotColor(int color) {
        this.dotColor = color;
        invalidate();
    }
}
