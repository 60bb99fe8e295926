package unnamed;

import android.graphics.drawable.Drawable;

/** A loaded app icon with its label, as cached by {@link BitmapLoader}. */
public final class ThumbnailResult {
    public final Drawable drawable;
    public final CharSequence label;
    /** The label, under the name the views read it. */
    public final CharSequence title;

    public ThumbnailResult(Drawable drawable, CharSequence label) {
        this.drawable = drawable;
        this.label = label;
        this.title = label;
    }
}
