package unnamed;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/** Text size conversion that follows nonlinear font scaling (API 34+). */
public abstract class TextSizeCompat {
    public static float pxToSp(float px, DisplayMetrics metrics) {
        return TypedValue.convertPixelsToDimension(TypedValue.COMPLEX_UNIT_SP, px, metrics);
    }
}
