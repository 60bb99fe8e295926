/*
 * Draws a centered rounded box with a double arrow and a signed seconds label for the current
 * deltaMs; nothing is drawn when deltaMs is 0 or the view has no size. One Paint is shared by the
 * box, arrows and text, so color, style and text settings are set before each draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public final class SeekDeltaView extends View {

    public long deltaMs;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, which gives smooth edges on the round box and arrows.
     */
    public final Paint paint = new Paint(1);
    public final Path path = new Path();
    public final RectF rect = new RectF();

    public SeekDeltaView(Context context) {
        super(context);
        // Without this a plain View skips onDraw.
        setWillNotDraw(false);
    }

    public final void drawArrow(Canvas canvas, float centerX, float centerY, float size, boolean forward) {
        // Builds a filled triangle centered on the point, pointing right when forward and left
        // otherwise; for size 24 it spans 16.32 high and 11.04 wide.
        float halfHeight = 0.34f * size;
        float halfWidth = 0.23f * size;
        float direction = forward ? 1.0f : -1.0f;
        Path path = this.path;
        path.reset();
        float offset = direction * halfWidth;
        path.moveTo(centerX - offset, centerY - halfHeight);
        path.lineTo(centerX + offset, centerY);
        path.lineTo(centerX - offset, centerY + halfHeight);
        path.close();
        canvas.drawPath(path, this.paint);
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null && getWidth() > 0 && getHeight() > 0) {
            long delta = this.deltaMs;
            if (delta != 0) {
                // Seconds are rounded and clamped to at least 1, so -1500 ms shows "-2s" and 300
                // ms shows "+1s", never "0s".
                long round = Math.round(Math.abs(delta) / 1000.0f);
                long seconds = Math.max(1L, round);
                StringBuilder sb = new StringBuilder();
                sb.append(delta > 0 ? "+" : "-");
                sb.append(seconds);
                sb.append("s");
                String label = sb.toString();
                float textSize = VideoControlsView.dp(getContext(), 20);
                Paint paint = this.paint;
                paint.setTextSize(textSize);
                paint.setFakeBoldText(true);
                float measureText = paint.measureText(label);
                float iconSize = VideoControlsView.dp(getContext(), 24);
                float gap = VideoControlsView.dp(getContext(), 10);
                // The box is at least 118dp wide and grows to fit icon, gap, text and 36dp of
                // padding.
                float boxWidth = Math.max(VideoControlsView.dp(getContext(), 118), iconSize + gap + measureText + VideoControlsView.dp(getContext(), 36));
                float boxHeight = VideoControlsView.dp(getContext(), 48);
                // Left and top center the box in the view.
                float left = (getWidth() - boxWidth) / 2.0f;
                float top = (getHeight() - boxHeight) / 2.0f;
                float radius = VideoControlsView.dp(getContext(), 22);
                RectF rectF = this.rect;
                rectF.set(left, top, left + boxWidth, top + boxHeight);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(VideoControlsView.topBarColor);
                canvas.drawRoundRect(rectF, radius, radius, paint);
                boolean forward = this.deltaMs > 0;
                float centerY = (boxHeight / 2.0f) + top;
                float iconX = left + VideoControlsView.dp(getContext(), 28);
                paint.setColor(-1);
                paint.setStyle(Paint.Style.FILL);
                // Two arrows shifted by ±0.16 of the icon size around iconX overlap into a double
                // chevron.
                drawArrow(canvas, iconX - (iconSize * 0.16f), centerY, iconSize, forward);
                drawArrow(canvas, (0.16f * iconSize) + iconX, centerY, iconSize, forward);
                paint.setColor(-1);
                paint.setTextAlign(Paint.Align.LEFT);
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                // Subtracting half of ascent plus descent puts the text's vertical middle on
                // centerY; the text starts past the icon's right half plus the gap.
                canvas.drawText(label, (iconSize / 2.0f) + iconX + gap, centerY - ((fontMetrics.ascent + fontMetrics.descent) / 2.0f), paint);
                // Fake bold is turned off again because the shared paint is also used for the
                // arrows on the next draw.
                paint.setFakeBoldText(false);
            }
        }
    }
}
