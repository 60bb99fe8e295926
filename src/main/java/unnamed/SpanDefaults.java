package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Scratch objects the text spans share while drawing. Spans draw on the UI thread only, so one
 * instance of each is enough; a span sets every value it reads before using it.
 */
public final class SpanDefaults {
    public static final Paint PAINT = new Paint();
    public static final Paint DEFAULT_PAINT = PAINT;
    public static final Rect RECT_BOUNDS = new Rect();
    public static final Rect DEFAULT_RECT = RECT_BOUNDS;
    public static final RectF OVAL_BOUNDS = new RectF();

    private SpanDefaults() {
    }
}
