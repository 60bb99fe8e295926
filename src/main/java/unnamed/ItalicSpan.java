/*
 * Slants text with a horizontal skew of -0.25 when both drawing and measuring, so measured width
 * matches drawing.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class ItalicSpan extends MetricAffectingSpan {

  @Override
  public void updateDrawState(TextPaint drawState) {
    drawState.setTextSkewX(-0.25f);
  }

  @Override
  public void updateMeasureState(TextPaint textPaint) {
    textPaint.setTextSkewX(-0.25f);
  }
}
