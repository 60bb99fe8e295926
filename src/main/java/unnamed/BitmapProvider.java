package unnamed;

import android.graphics.Bitmap;

/** A pool of bitmaps for decoders: get hands out a bitmap of the size and config asked for, put takes one back. */
public interface BitmapProvider {
    Bitmap get(int width, int height, Bitmap.Config config);

    /** Like get, but the contents need not be cleared. */
    Bitmap getDirty(int width, int height, Bitmap.Config config);

    void put(Bitmap bitmap);

    void trimMemory(int level);

    void clear();
}
