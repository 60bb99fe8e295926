package unnamed;

import android.graphics.Bitmap;

/** Text form of a bitmap pool key. */
public abstract class BitmapKeyFormatter {
    public static String describe(int size, Bitmap.Config config) {
        return "[" + size + "](" + config + ")";
    }
}
