/*
 * Android LruCache whose budget is measured in kilobytes of bitmap memory rather than in entry
 * count.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache {

    public BitmapLruCache(int n) {
        super(n);
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        String obj = (String) key;
        // Example: a 3000-byte bitmap counts as 3000 / 1024 = 2, and anything under 1024 bytes
        // counts as 1, never 0.
        return Math.max(1, ((Bitmap) value).getByteCount() / 1024);
    }
}
