/*
 * Draws a circular progress indicator: a faint full-circle track, a blue arc that sweeps clockwise
 * from the top in proportion to the progress, and the percentage centred inside. setProgress
 * clamps the value and asks for a redraw only when it changes. onDraw works out, on every frame,
 * the largest square that fits inside the padding and centres the ring in it.
 */
package com.jalsabex.filemanager.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0..100), the percentage in its
 * middle. Shown on a list item while its file is being cached.
 */
public class DonutProgress extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    /**
     * Stays within 0..100 because setProgress clamps it; it starts at 0, so a new view shows an
     * empty ring and "0%".
     */
    private int progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths and text size are multiplied by density so the ring looks the same on each
        // screen; at density 2 the strokes are 6px and the text 20px.
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setColor(0xFF2196F3);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * density);
        textPaint.setColor(Color.WHITE);
    }

    public int getProgress() {
        return progress;
    }

    /** Clamped to 0..100. */
    public void setProgress(int progress) {
        // 150 becomes 100 and -5 becomes 0; an unchanged value skips invalidate, so repeated
        // updates with the same percent cause no redraw.
        int clamped = Math.max(0, Math.min(100, progress));
        if (clamped != this.progress) {
            this.progress = clamped;
            invalidate();
        }
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on the oval's edge, so pulling the oval in by half the stroke width
        // keeps the whole ring inside the square.
        float inset = progressPaint.getStrokeWidth() / 2f;
        // The ring uses the smaller side of the padded area and is centred along the longer side;
        // at 100x60 with no padding, size is 60, left is 20 and top is 0.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        ring.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(ring, 0, 360, false, trackPaint);
        // -90 degrees is the top of the circle, and each percent is 3.6 degrees, so 25 sweeps 90
        // degrees and 100 closes the ring.
        canvas.drawArc(ring, -90, progress * 3.6f, false, progressPaint);
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the glyphs sit centred on the ring's middle.
        float baseline = ring.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", ring.centerX(), baseline, textPaint);
    }
}
