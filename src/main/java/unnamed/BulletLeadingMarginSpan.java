/*
 * Leading-margin span that draws a bullet in front of the first line of its paragraph. The margin
 * width and bullet size come from the style's layerIndex, and the stroke width from its endIndex.
 * The shape code picks a filled oval, a stroked oval or a filled square. Drawing copies the
 * layout's paint into a separate paint object, so the text paint passed in is not changed.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public final class BulletLeadingMarginSpan implements LeadingMarginSpan {
	public final Paint paint = SpanDefaults.PAINT;
	public final RectF ovalBounds = SpanDefaults.OVAL_BOUNDS;
	public final Rect rectBounds = SpanDefaults.RECT_BOUNDS;
	public final SubtitleFormat style;
	public final int shape;

	public BulletLeadingMarginSpan(SubtitleFormat subtitleFormat, int i) {
		this.style = subtitleFormat;
		this.shape = i;
	}

	@Override // android.text.style.LeadingMarginSpan
	public final void drawLeadingMargin(Canvas canvas, Paint paint, int i, int i2, int i3, int i4, int i5, CharSequence charSequence, int i6, int i7, boolean z, Layout layout) {
		Paint paint2;
		Rect rect;
		int i8;
		RectF rectF = this.ovalBounds;
		Rect rect2 = this.rectBounds;
		// Draws only on the first line of the paragraph (z) and only when this span starts at that
		// line's start, so wrapped lines get the margin but no bullet.
		if (z && (charSequence instanceof Spanned) && ((Spanned) charSequence).getSpanStart(this) == i6) {
			Paint paint3 = this.paint;
			paint3.set(paint);
			SubtitleFormat subtitleFormat = this.style;
			subtitleFormat.getClass();
			int i9 = subtitleFormat.layerIndex;
			paint3.setColor(paint3.getColor());
			int i10 = subtitleFormat.endIndex;
			// A zero endIndex keeps the stroke width copied from the text paint.
			if (i10 != 0) {
				paint3.setStrokeWidth(i10);
			}
			int save = canvas.save();
			try {
				// Bullet diameter is the margin width capped by the text height. Example: margin
				// 40 and height 20.4 give min 20, so the bullet is 10 px across.
				int min = Math.min(i9, (int) (0.5f + (paint3.descent() - paint3.ascent())));
				int i11 = min / 2;
				// i2 is the paragraph direction. If positive, the bullet is centred in the margin
				// to the right of x; otherwise in the margin to the left of x. Example: x 0,
				// margin 40, bullet 10 gives left 15, right 25.
				if (i2 > 0) {
					paint2 = paint3;
					rect = rect2;
					i8 = i + ((i9 - i11) / 2);
				} else {
					paint2 = paint3;
					rect = rect2;
					i8 = (i - i9) + ((i9 - i11) / 2);
				}
				int i12 = i8 + i11;
				// ascent is negative, so the baseline plus the ascent/descent average is the
				// vertical centre of the glyphs, which the bullet is centred on.
				int i13 = i4 + ((int) (0.5f + ((paint2.descent() + paint2.ascent()) / 2.0f)));
				int i14 = i11 / 2;
				int i15 = i13 - i14;
				int i16 = i11 + i15;
				int i17 = this.shape;
				// Shape 0 is a filled oval and 1 a stroked oval; any other value draws a filled
				// square.
				if (i17 != 0 && i17 != 1) {
					rect.set(i8, i15, i12, i16);
					paint2.setStyle(Paint.Style.FILL);
					canvas.drawRect(rect, paint2);
					return;
				}
				rectF.set(i8, i15, i12, i16);
				paint2.setStyle(i17 == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
				canvas.drawOval(rectF, paint2);
			} finally {
				// Restores the canvas even on the early return after drawing the square.
				canvas.restoreToCount(save);
			}
		}
	}

	@Override // android.text.style.LeadingMarginSpan
	public final int getLeadingMargin(boolean z) {
		// The same width is reserved on every line, whatever the value of first.
		return this.style.layerIndex;
	}
}
