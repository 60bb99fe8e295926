package unnamed;

import android.graphics.Bitmap;

/**
 * A bitmap handed to put may later be returned by get or getDirty, so its caller must not keep
 * using it.
 */
public interface BitmapPool {

    /** Returns a bitmap with the given size and configuration. */
    Bitmap get(int width, int height, Bitmap.Config config);

    /** Returns a bitmap with the given size and configuration, possibly not cleared. */
    Bitmap getDirty(int width, int height, Bitmap.Config config);

    /** Hands a bitmap back to the pool. */
    void put(Bitmap bitmap);

    /** Releases pooled bitmaps according to the given trim level. */
    void trimMemory(int level);

    /** Removes all bitmaps from the pool. */
    void clear();
}
