/*
 * An LruCache whose maxBytes budget is spent by each value's bitmap byte count, so images least
 * recently used are evicted once the total passes the limit.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * A least-recently-used memory cache of decoded images whose size is counted in bytes.
 */
public final class SizedMemoryCache extends LruCache<Object, Object> {

    public SizedMemoryCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        Bitmap bitmap = null;
        if (value instanceof Bitmap) {
            bitmap = (Bitmap) value;
        } else if (value instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) value).getBitmap();
        }
        // Non-bitmap values and missing or recycled bitmaps count as 1, and max keeps every size
        // at least 1.
        return bitmap == null || bitmap.isRecycled() ? 1 : Math.max(1, bitmap.getAllocationByteCount());
    }
}
