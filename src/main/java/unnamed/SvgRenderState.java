/*
 * Drawing state for the SVG renderer: fill and stroke paints, optional fill and stroke rectangles,
 * hinting, anti-alias and viewport flags, and an SvgStyle. The no-argument constructor builds
 * default fill and stroke paints and a default style. The copy constructor copies the paints and
 * rectangles into new objects and clones the style, so edits to those objects in a copy leave the
 * source untouched.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

public final class SvgRenderState {

    public boolean hinting;
    public boolean antiAlias;

    public final Paint fillPaint;
    public final Paint strokePaint;

    public RectF fillServer;
    public RectF strokeServer;

    public boolean viewportSet;
    public final SvgStyle style;

    public SvgRenderState(SvgRenderState other) {
        antiAlias = other.antiAlias;
        hinting = other.hinting;

        fillPaint = new Paint(other.fillPaint);
        strokePaint = new Paint(other.strokePaint);

        // A null rectangle stays null in the copy.
        if (other.fillServer != null) {
            fillServer = new RectF(other.fillServer);
        }
        if (other.strokeServer != null) {
            strokeServer = new RectF(other.strokeServer);
        }

        viewportSet = other.viewportSet;

        SvgStyle copiedStyle;
        try {
            // If cloning fails, the copy falls back to a default style instead of sharing the
            // source's style object.
            copiedStyle = (SvgStyle) other.style.clone();
        } catch (CloneNotSupportedException e) {
            Log.e("SVGAndroidRenderer", "Unexpected clone error", e);
            copiedStyle = SvgStyle.createDefault();
        }
        style = copiedStyle;
    }

    public SvgRenderState() {
        fillPaint = new Paint();
        // setFlags replaces every flag at once, so only these three flags are on.
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG
                | Paint.LINEAR_TEXT_FLAG
                | Paint.SUBPIXEL_TEXT_FLAG
        );
        fillPaint.setHinting(Paint.HINTING_OFF);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setTypeface(Typeface.DEFAULT);

        // The stroke paint gets the same flags, hinting and typeface as the fill paint and differs
        // only in using STROKE style.
        strokePaint = new Paint();
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG
                | Paint.LINEAR_TEXT_FLAG
                | Paint.SUBPIXEL_TEXT_FLAG
        );
        strokePaint.setHinting(Paint.HINTING_OFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setTypeface(Typeface.DEFAULT);

        style = SvgStyle.createDefault();
    }
}
