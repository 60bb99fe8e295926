/*
 * Wraps a pooled bitmap as a resource whose recycle step gives it back to the pool instead of
 * freeing it.
 */
package unnamed;

import android.graphics.Bitmap;

/** A decoded bitmap; recycling hands it back to the bitmap pool. */
public final class BitmapResource implements ResourceCallback {
    public final MediaAdapter bitmapPool;
    public final Bitmap bitmap;

    public BitmapResource(MediaAdapter bitmapPool, Bitmap bitmap) {
        this.bitmapPool = bitmapPool;
        this.bitmap = bitmap;
    }

    @Override
    public Object get() {
        return bitmap;
    }

    @Override
    public Class getResourceClass() {
        return Bitmap.class;
    }

    @Override
    public int getSize() {
        // getAllocationByteCount counts the whole backing allocation, which can exceed the visible
        // pixels when a larger reused bitmap was reconfigured.
        return bitmap.getAllocationByteCount();
    }

    @Override
    public void recycle() {
        bitmapPool.put(bitmap);
    }
}
