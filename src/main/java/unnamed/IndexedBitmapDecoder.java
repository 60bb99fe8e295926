/*
 * Hands a fetched frame's bitmap to the image loader as a pooled bitmap resource. Both handles and
 * decode lock the same ThumbnailData, so checking for a live bitmap and taking it cannot
 * interleave with other threads using that object.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/** Turns a fetched video frame (ThumbnailData, kind 1) into the image resource, taking its bitmap. */
public final class IndexedBitmapDecoder implements ResourceDecoder<ThumbnailData, Bitmap> {
    public final int kind;
    public final BitmapPool bitmapPool;

    public IndexedBitmapDecoder(int kind, BitmapPool bitmapPool) {
        this.kind = kind;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(ThumbnailData data, Options options) {
        synchronized (data) {
            return data.bitmap != null && !data.bitmap.isRecycled();
        }
    }

    @Override
    public Resource<Bitmap> decode(ThumbnailData data, int width, int height, Options options) {
        Bitmap bitmap;
        synchronized (data) {
            bitmap = data.bitmap;
            // Clearing the field moves the bitmap to the returned resource, so a later handles
            // call on the same data reports false.
            data.bitmap = null;
        }
        return BitmapResource.obtain(bitmap, bitmapPool);
    }
}
