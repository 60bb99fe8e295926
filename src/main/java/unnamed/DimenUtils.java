package unnamed;

import android.content.Context;
import android.util.TypedValue;

/** Dimension helpers for views drawn in code. */
public final class DimenUtils {
    private DimenUtils() {
    }

    /** dp to whole pixels for the context's display. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
