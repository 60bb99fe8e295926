package unnamed;

import android.graphics.Bitmap;

/**
 * A video frame fetched for a thumbnail. The decoder that turns it into the image takes the bitmap
 * out (under this object's lock), so the fetcher's cleanup recycles only a frame nobody took.
 */
public final class ThumbnailData {
    public Bitmap bitmap;
}
