/*
 * Span that shades a text block's leading margin and sets its text in a smaller monospace font.
 * The margin width comes from style.styleIndex. The fill color is the text paint's color passed
 * through MiscUtils.withAlpha with 25.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.MetricAffectingSpan;

public final class IndentSpan extends MetricAffectingSpan implements LeadingMarginSpan {
	/**
	 * The Rect and Paint are the SpanDefaults objects themselves, so each draw changes state that
	 * is shared with anything else using them.
	 */
	public final Rect bounds = SpanDefaults.DEFAULT_RECT;
	public final Paint paint = SpanDefaults.DEFAULT_PAINT;
	public final SubtitleFormat style;

	public IndentSpan(SubtitleFormat str) {
		this.style = str;
	}

	@Override
	public final void drawLeadingMargin(Canvas canvas, Paint bgPaint, int margin, int dir, int top, int baseline, int bottom, CharSequence text,
										int start, int end, boolean first, Layout layout) {
		final Paint.Style style = Paint.Style.FILL;
		Paint paint = this.paint;
		paint.setStyle(style);
		this.style.getClass();
		paint.setColor(MiscUtils.withAlpha(bgPaint.getColor(), 25));
		int width;
		// For left-to-right text, the rectangle runs from x to the canvas's right edge; otherwise
		// it runs from x minus the canvas width up to x. Example: a canvas width of 1000 with x at
		// 1000, right-to-left, gives 0 to 1000.
		if (dir > 0) {
			width = canvas.getWidth();
		} else {
			int left = margin - canvas.getWidth();
			width = margin;
			margin = left;
		}

		Rect bounds = this.bounds;
		bounds.set(margin, top, width, bottom);
		canvas.drawRect(bounds, paint);
	}

	@Override
	public final int getLeadingMargin(boolean first) {
		return this.style.styleIndex;
	}

	@Override
	public final void updateDrawState(TextPaint textPaint) {
		this.style.getClass();
		textPaint.setTypeface(Typeface.MONOSPACE);
		// Same change as in updateMeasureState, so measuring and drawing agree; 0.87 turns a 20px
		// size into 17.4px.
		textPaint.setTextSize(textPaint.getTextSize() * 0.87f);
	}

	@Override
	public final void updateMeasureState(TextPaint textPaint) {
		this.style.getClass();
		textPaint.setTypeface(Typeface.MONOSPACE);
		textPaint.setTextSize(textPaint.getTextSize() * 0.87f);
	}
}
