/*
 * A span that turns on fake bold for both drawing and measuring, so measured widths match the bold
 * glyphs that are drawn.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class BoldSpan extends MetricAffectingSpan {

    @Override
    public void updateDrawState(TextPaint p) {
        p.setFakeBoldText(true);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        tp.setFakeBoldText(true);
    }

}
