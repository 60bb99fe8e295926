/*
 * Custom view that paints two vertical level bars, at 24% and 76% of its width, with an icon under
 * each. The left icon is a sun with eight rays at 45-degree steps, and the right one is a speaker
 * with two sound arcs. leftLevel and rightLevel set the fill of the bars. mode 1 or 2 highlights
 * the left or right side with a wider bar, brighter colours and thicker strokes. All drawing
 * shares one Paint, so each section sets the style it needs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws two level bars: one under a sun icon on the left and one under
 * a speaker icon on the right.
 */
public final class PlaybackControlView extends View {
        /**
         * Flag 1 turns on anti-aliasing.
         */
        public final Paint p = new Paint(1);
        public final Path path = new Path();
        /**
         * drawLevelBar reuses these rects each frame, leftBounds for the track and rightBounds for
         * the filled part, so onDraw allocates nothing.
         */
        public final RectF leftBounds = new RectF();
        public final RectF rightBounds = new RectF();
        public final RectF arcBounds = new RectF();
        public int leftLevel;
        public int rightLevel;
        public int mode = 0;

        public final int barWidthSmall;
        public final int barWidthLarge;
        public final int barMaxHeight;
        public final int iconSize;
        public final int padding;

        public PlaybackControlView(Context ctx) {
            super(ctx);
            barWidthSmall = DimenUtils.dpToPx(ctx, 5);
            barWidthLarge = DimenUtils.dpToPx(ctx, 7);
            barMaxHeight = DimenUtils.dpToPx(ctx, 220);
            iconSize = DimenUtils.dpToPx(ctx, 24);
            padding = DimenUtils.dpToPx(ctx, 16);
            setWillNotDraw(false);
        }

        /**
         * The width is barWidthLarge when the bar is active, and the corner radius is half the
         * width, which rounds both ends. The paint's style is not set here, so callers must leave
         * it filling.
         */
        public final void drawLevelBar(Canvas canvas, float cx, float top, float bottom, int val, boolean active) {
            float bw = active ? barWidthLarge : barWidthSmall;
            float cr = bw / 2f;
            float l = cx - cr, r = cx + cr;
            RectF rectF = leftBounds;
            rectF.set(l, top, r, bottom);
            p.setColor(active ? Color.argb(95, 255, 255, 255) : Color.argb(55, 255, 255, 255));
            canvas.drawRoundRect(rectF, cr, cr, p);
            float ratio = DimenUtils.clamp(val, 0, 100) / 100f;
            // The fill grows from the bottom by DimenUtils.clamp(val, 0, 100) / 100 of the height;
            // with top 100, bottom 300 and a result of 25, the fill starts at 250.
            float lTop = bottom - (bottom - top) * ratio;
            RectF rectF2 = rightBounds;
            rectF2.set(l, lTop, r, bottom);
            p.setColor(active ? Color.argb(235, 255, 255, 255) : Color.argb(150, 255, 255, 255));
            canvas.drawRoundRect(rectF2, cr, cr, p);
        }

        @Override
        public final void onDraw(Canvas c) {
            super.onDraw(c);
            if (c == null) {
                return;
            }
            // At one pixel per dp, height 400 and no padding: avh 400, avb max(72, 360) = 360, bh
            // max(96, min(220, 240)) = 220, gs (400 - 260) / 2 = 70, g 290 and sy 318. Bar, gap
            // and icon are thus centred vertically.
            int avh = Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
            int minB = DimenUtils.dpToPx(getContext(), 72);
            int maxB = DimenUtils.dpToPx(getContext(), 96);
            int avb = Math.max(minB, avh - iconSize - padding);
            // The bar takes two thirds of the free space, capped at barMaxHeight and never shorter
            // than 96dp.
            int bh = Math.max(maxB, Math.min(barMaxHeight, avb * 2 / 3));
            float gs = (getHeight() - (bh + padding + iconSize)) / 2f;
            float g = gs + bh;
            float sy = g + padding + (iconSize / 2f);
            boolean vA = (mode == 1);
            boolean tA = (mode == 2);
            float vX = getWidth() * 0.24f;
            float tX = getWidth() * 0.76f;

            drawLevelBar(c, vX, gs, g, leftLevel, vA);
            float sr = iconSize;
            int va = vA ? 235 : 150;
            float vs1 = sr * 0.31f;
            float vs2 = sr * 0.46f;
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeWidth(vA ? DimenUtils.dpToPx(getContext(), 2) : DimenUtils.dpToPx(getContext(), 1));
            p.setColor(Color.argb(va, 255, 255, 255));
            c.drawCircle(vX, sy, sr * 0.18f, p);
                for (int i = 0; i < 8; i++) {
                    double a = i * Math.PI / 4.0;
                    c.drawLine(vX + (float)Math.cos(a) * vs1, sy + (float)Math.sin(a) * vs1, vX + (float)Math.cos(a) * vs2, sy + (float)Math.sin(a) * vs2, p);
                }

            // The sun rays left the paint stroking; without this the right bar would be drawn as
            // an outline.
            p.setStyle(Paint.Style.FILL);
            drawLevelBar(c, tX, gs, g, rightLevel, tA);
            float sz = iconSize;
            int ta = tA ? 235 : 150;
            p.setColor(Color.argb(ta, 255, 255, 255));
            p.setStyle(Paint.Style.FILL);
            path.reset();
            path.moveTo(tX - sz * 0.42f, sy - sz * 0.12f);
            path.lineTo(tX - sz * 0.22f, sy - sz * 0.12f);
            path.lineTo(tX + sz * 0.02f, sy - sz * 0.33f);
            path.lineTo(tX + sz * 0.02f, sy + sz * 0.33f);
            path.lineTo(tX - sz * 0.22f, sy + sz * 0.12f);
            path.lineTo(tX - sz * 0.42f, sy + sz * 0.12f);
            path.close();
            c.drawPath(path, p);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeWidth(tA ? DimenUtils.dpToPx(getContext(), 2) : DimenUtils.dpToPx(getContext(), 1));
            float ta1 = sz * 0.30f;
            float ta2 = sz * 0.43f;
            RectF ra = arcBounds;
            ra.set(tX - sz * 0.05f, sy - ta1, tX + ta2, sy + ta1);
            // Each arc sweeps 70 degrees centred on the right-pointing axis, and the second arc is
            // wider and taller than the first.
            c.drawArc(ra, -35f, 70f, false, p);
                RectF rb = arcBounds;
            rb.set(tX - sz * 0.02f, sy - ta2, tX + sz * 0.62f, sy + ta2);
            c.drawArc(rb, -35f, 70f, false, p);
            // Leaves the shared paint filling so that the first bar of the next frame is drawn
            // solid.
            p.setStyle(Paint.Style.FILL);
        }
}
