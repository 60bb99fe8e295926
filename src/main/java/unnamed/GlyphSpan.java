/*
 * Replacement span that draws one emoji glyph from the repository's typeface in place of the text
 * it covers. getSize runs first: it scales the glyph so its stored height matches the paint's
 * ascent-to-descent span, and caches the scaled width in glyphWidth. draw then uses that width for
 * the background rectangle. draw also folds any other character styles on the span's range into a
 * reused TextPaint, fills bgColor behind the glyph, and draws two chars from the repository's char
 * array at the rasterizer's index.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

import java.nio.ByteBuffer;

/**
 * An {@link ReplacementSpan} which replaces the drawing of text with the drawing of a glyph provided by a
 * {@link GlyphRasterizer}.
 */
public final class GlyphSpan extends ReplacementSpan {
  public final GlyphRasterizer rasterizer;
  public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
  /**
   * Holds -1 until getSize sets it; draw reads it as the background width.
   */
  public short glyphWidth = -1;

  /** The scale applied to the glyph to match the font being used */
  public float scale = 1.0f;

  /**
   * Created lazily and reused on every call, with its state overwritten from the incoming paint
   * each time.
   */
  public TextPaint cachedPaint;

  public GlyphSpan(GlyphRasterizer rasterizer) {
    MiscUtils.requireNonNullWithMessage(
        "rasterizer cannot be null",
        rasterizer
    );
    this.rasterizer = rasterizer;
  }

  private TextPaint getCachedPaintWithCharacterStyles(
      Paint paint,
      CharacterStyle[] characterStyles
  ) {
    TextPaint textPaint = cachedPaint;
    if (textPaint == null) {
      cachedPaint = textPaint = new TextPaint();
    }

    // Copying the incoming paint first stops styles from an earlier draw from carrying into this
    // one.
    textPaint.set(paint);

    for (CharacterStyle cs : characterStyles) {
      cs.updateDrawState(cachedPaint);
    }

    return textPaint;
  }

  @Override
  public void draw(
      final Canvas canvas,
      final CharSequence text,
      final int start,
      final int end,
      final float x,
      final int top,
      final int y,
      final int bottom,
      final Paint paint
  ) {
    // get paint
    TextPaint paint2 = null;

    // Account for any CharacterStyle instances other than this one.
    if (text instanceof Spanned) {
      Spanned spanned = (Spanned) text;
      CharacterStyle[] characterStyles = spanned.getSpans(start, end, CharacterStyle.class);

      // A styled copy is made only when a style other than this span is present; a lone match on
      // this span uses the paint directly.
      if (characterStyles.length > 0 && (characterStyles.length != 1 || characterStyles[0] != this)) {
        paint2 = getCachedPaintWithCharacterStyles(paint, characterStyles);
      } else if (paint instanceof TextPaint) {
        paint2 = (TextPaint) paint;
      }
    } else if (paint instanceof TextPaint) {
      paint2 = (TextPaint) paint;
    }

    // draw bg
    if (paint2 != null) {
      final int bgColor = paint2.bgColor;
      if (bgColor != 0) {
        final float w = glyphWidth;
        // Color and style are saved and restored so the background fill does not change how the
        // glyph or later text is drawn.
        final int oldColor = paint2.getColor();
        final Paint.Style oldStyle = paint2.getStyle();
        paint2.setColor(bgColor);
        paint2.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, top, x + w, bottom, paint2);
        paint2.setStyle(oldStyle);
        paint2.setColor(oldColor);
      }
    }

    androidx.emoji2.text.EmojiCompat.get();

    // draw the glyph with the repository's typeface, then restore the paint's own
    final Paint drawPaint = paint2 == null ? paint : paint2;
    final MetadataRepository repository = rasterizer.repository;
    final Typeface glyphTypeface = (Typeface) repository.typeface;
    final Typeface oldTypeface = drawPaint.getTypeface();
    drawPaint.setTypeface(glyphTypeface);
    // Each glyph takes two chars in the shared array, so index 5 draws chars 10 and 11.
    canvas.drawText(
        (char[]) repository.emojiCharArray,
        rasterizer.index * 2,
        2,
        x,
        y,
        drawPaint
    );
    // Restores the paint's own typeface for the surrounding text.
    drawPaint.setTypeface(oldTypeface);
  }

  @Override
  public int getSize(
      final Paint paint,
      final CharSequence text,
      final int start,
      final int end,
      final Paint.FontMetricsInt fontMetricsInt
  ) {
    final Paint.FontMetricsInt metrics = fontMetrics;
    paint.getFontMetricsInt(metrics);

    final float diff = (float) Math.abs(metrics.descent - metrics.ascent);
    final float targetSize = diff * 1.0f;

    // glyph height from the metadata table
    final FlatTable heightTable = rasterizer.getMetadataTable();
    final int heightOffset = heightTable.offset(14);
    final short maxHeight = heightOffset != 0
        ? ((ByteBuffer) heightTable.buffer).getShort(heightOffset + heightTable.position)
        : (short) 0;
    // Example: ascent -40 and descent 10 give a target of 50, and a stored height of 100 gives a
    // scale of 0.5. A missing height field reads as 0 and makes the scale infinite.
    scale = targetSize / maxHeight;

    final FlatTable scaledHeightTable = rasterizer.getMetadataTable();
    final int scaledHeightOffset = scaledHeightTable.offset(14);
    if (scaledHeightOffset != 0) {
      ((ByteBuffer) scaledHeightTable.buffer).getShort(scaledHeightOffset + scaledHeightTable.position);
    }

    // glyph width from the metadata table
    final FlatTable widthTable = rasterizer.getMetadataTable();
    final int widthOffset = widthTable.offset(12);
    final short awtGlyphAdvanceWidth = widthOffset != 0
        ? ((ByteBuffer) widthTable.buffer).getShort(widthOffset + widthTable.position)
        : (short) 0;
    final float width = awtGlyphAdvanceWidth * scale;

    // With scale 0.5 and an advance width of 120 the width is 60. The float is truncated toward
    // zero before being narrowed to short.
    glyphWidth = (short) (int) width;

    // Passing the paint's own metrics back leaves the line height unchanged by the glyph.
    if (fontMetricsInt != null) {
      fontMetricsInt.ascent = metrics.ascent;
      fontMetricsInt.descent = metrics.descent;
      fontMetricsInt.top = metrics.top;
      fontMetricsInt.bottom = metrics.bottom;
    }

    return glyphWidth;
  }
}
