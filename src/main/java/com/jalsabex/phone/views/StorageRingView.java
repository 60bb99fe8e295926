/*
 * Draws a ring showing a percentage, with the number centred inside it. initialize sets up the
 * track, progress and text paints from defaults or XML attributes. onSizeChanged fits the ring's
 * oval to the view and installs the sweep gradient. onDraw draws the full track, an arc for the
 * progress and the text, and setProgress clamps to 0–100 and redraws only when the value changes.
 */
package com.jalsabex.phone.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jalsabex.app.R;

import unnamed.Styleable;

public class StorageRingView extends View {

    public final Paint trackPaint;

    public final Paint progressPaint;

    public final Paint textPaint;

    public final RectF ovalRect;

    public float strokeWidth;

    public int progress;

    public StorageRingView(Context context) {
        super(context);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.trackPaint = new Paint(1);
        this.progressPaint = new Paint(1);
        this.textPaint = new Paint(1);
        this.ovalRect = new RectF();
        initialize(null);
    }

    public StorageRingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.trackPaint = new Paint(1);
        this.progressPaint = new Paint(1);
        this.textPaint = new Paint(1);
        this.ovalRect = new RectF();
        initialize(attributeSet);
    }

    public final void initialize(AttributeSet attributeSet) {

        // The defaults are an 8dp stroke and 24sp text; attribute index 0 of the styleable
        // overrides the stroke width, and index 1 the text size.
        this.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, this.getResources().getDisplayMetrics());
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24.0F, this.getResources().getDisplayMetrics());
        TypedArray attrs;

        if (attributeSet != null) {
            attrs = this.getContext().obtainStyledAttributes(attributeSet, Styleable.STORAGE_RING_VIEW);

            try {
                this.strokeWidth = attrs.getDimension(0, this.strokeWidth);
                textSize = attrs.getDimension(1, textSize);
            } finally {
                // Recycled in finally, so the TypedArray is returned even if reading an attribute
                // throws.
                attrs.recycle();
            }
        }

        Paint.Style strokeStyle = Paint.Style.STROKE;
        this.trackPaint.setStyle(strokeStyle);
        this.trackPaint.setStrokeCap(Paint.Cap.ROUND);
        this.trackPaint.setStrokeWidth(this.strokeWidth);
        this.trackPaint.setColor(-1184267);
        this.progressPaint.setStyle(strokeStyle);
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
        this.progressPaint.setStrokeWidth(this.strokeWidth);

        int themeColor = getResources().getColor(R.color.fileone_graphite_blue, null);
        this.textPaint.setColor(themeColor);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(textSize);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(this.ovalRect, this.trackPaint);
        // Progress maps to degrees, so 25 gives a 90-degree arc. The arc starts at -210 degrees,
        // the same as 150 degrees clockwise from the 3 o'clock direction, and sweeps clockwise.
        float sweepAngle = (float) this.progress * 360.0F / 100.0F;
        canvas.drawArc(this.ovalRect, -210.0F, sweepAngle, false, this.progressPaint);
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        // ascent is negative, so this centres the text box vertically: with ascent -20, descent 5
        // and a height of 200, the baseline is 100 + 7.5 = 107.5.
        float baseline = (float) this.getHeight() / 2.0F - (fontMetrics.ascent + fontMetrics.descent) / 2.0F;
        String progressString = "" + this.progress + "%";
        canvas.drawText(progressString, (float) this.getWidth() / 2.0F, baseline, this.textPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The oval is inset by half the stroke plus 2dp, so the stroke is not clipped at the
        // view's edges.
        float strokeWidthHalf = this.strokeWidth / 2.0F;
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, this.getResources().getDisplayMetrics());
        padding += strokeWidthHalf;

        this.ovalRect.set(padding, padding, (float) w - padding, (float) h - padding);
        // The gradient starts and ends on the same colour, so no seam shows where it wraps at 0
        // degrees. Until this first runs, the oval is empty and the progress paint has no shader.
        SweepGradient gradient = new SweepGradient((float) w / 2.0F, (float) h / 2.0F, new int[]{-12616972, -8035342, -12616972}, new float[]{0.0F, 0.62F, 1.0F});
        this.progressPaint.setShader(gradient);

    }

    public void setProgress(int value) {
        int clamped = Math.max(0, Math.min(100, value));
        if (this.progress != clamped) {
            this.progress = clamped;
            this.invalidate();
        }
    }
}
