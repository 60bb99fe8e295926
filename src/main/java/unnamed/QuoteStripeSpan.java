package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Draws a faint horizontal bar through the vertical middle of each line it covers, at the
 * configured stroke width when that is non-negative. It reserves no leading margin.
 */
public final class QuoteStripeSpan implements LeadingMarginSpan {
    /**
     * Both fields point at the static objects in SpanDefaults, so every instance shares them and
     * each draw overwrites them.
     */
    public final Rect rect = SpanDefaults.RECT_BOUNDS;
    public final Paint paint = SpanDefaults.PAINT;
    public final SubtitleFormat config;

    public QuoteStripeSpan(SubtitleFormat subtitleFormat) {
        this.config = subtitleFormat;
    }

    @Override // android.text.style.LeadingMarginSpan
    public final void drawLeadingMargin(Canvas canvas, Paint paint, int i, int i2, int i3, int i4, int i5, CharSequence charSequence, int i6, int i7, boolean z, Layout layout) {
        // Midpoint of the line; top 10 and bottom 30 give 20.
        int i8 = i3 + ((i5 - i3) / 2);
        Paint paint2 = this.paint;
        paint2.set(paint);
        paint2.setColor(MiscUtils.withAlpha(paint2.getColor(), 25));
        paint2.setStyle(Paint.Style.FILL);
        int i9 = this.config.formatSize;
        if (i9 >= 0) {
            paint2.setStrokeWidth(i9);
        }
        // Half the rounded stroke width, rounded: width 5 gives 3, so the bar is 6 px tall; width
        // 4 gives 2.
        int strokeWidth = (int) ((((int) (paint2.getStrokeWidth() + 0.5f)) / 2.0f) + 0.5f);
        int width;
        // Positive direction runs the bar from x to the canvas's right edge; otherwise it ends at
        // x and starts one canvas width to the left.
        if (i2 > 0) {
            width = canvas.getWidth();
        } else {
            width = i;
            i = i - canvas.getWidth();
        }
        this.rect.set(i, i8 - strokeWidth, width, i8 + strokeWidth);
        canvas.drawRect(this.rect, paint2);
    }

    @Override // android.text.style.LeadingMarginSpan
    public final int getLeadingMargin(boolean z) {
        // Zero margin keeps the text from being indented.
        return 0;
    }
}
