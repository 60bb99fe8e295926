/*
 * A pooled cache key that identifies bitmaps by size and config. release() hands the key back to
 * its pool for reuse.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapKey implements CacheKey {
    public final BitmapKeyPool pool;
    public int size;
    public Bitmap.Config config;

    public BitmapKey(BitmapKeyPool pool) {
        this.pool = pool;
    }

    @Override
    public void release() {
        pool.offer(this);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BitmapKey) {
            BitmapKey other = (BitmapKey) o;
            // The pool is not compared, so keys from different pools with the same size and config
            // are equal. A null config equals only another null config.
            return size == other.size && java.util.Objects.equals(config, other.config);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = size;
        // Example: size 100 with a null config hashes to 3100, which matches equals.
        result = 31 * result + (config != null ? config.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return BitmapKeyFormatter.describe(size, config);
    }
}
