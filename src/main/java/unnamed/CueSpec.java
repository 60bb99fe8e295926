package unnamed;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * The values of one subtitle cue as WebvttCueBuilder resolves them: text or bitmap, alignment,
 * line and position with their types and anchors, size and vertical type. -3.4028235E38f marks an
 * unset float and Integer.MIN_VALUE an unset int.
 */
public final class CueSpec {
    public CharSequence text;
    public Bitmap bitmap;
    public Layout.Alignment textAlignment;
    public float line = -3.4028235E38f;
    public int lineType = Integer.MIN_VALUE;
    public int lineAnchor = Integer.MIN_VALUE;
    public float position = -3.4028235E38f;
    public int positionAnchor = Integer.MIN_VALUE;
    public float size = -3.4028235E38f;
    public int verticalType = Integer.MIN_VALUE;
}
