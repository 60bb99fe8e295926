/*
 * Decodes an ImageDecoder.Source into a Bitmap and wraps it in a BitmapResource tied to a
 * MediaAdapter. A HeaderDecodedListener built from the requested width, height and options shapes
 * the decode. handles accepts any non-null source, and decode casts the source and hands it to
 * decodeSource.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.util.Log;

public final class BitmapImageDecoder implements ImageResourceDecoder {
    public final MediaAdapter bitmapPool = new MediaAdapter();
    @Override
    public final boolean handles(Object source, LoadOptions options) {
        java.util.Objects.requireNonNull(source, "Argument must not be null");
        // Any non-null source is accepted, while a null source throws NullPointerException instead
        // of returning false.
        return true;
    }
    @Override
    public final ResourceCallback decode(Object source, int width, int height, LoadOptions options) {
        return decodeSource((ImageDecoder.Source) source, width, height, options);
    }

    public final BitmapResource decodeSource(ImageDecoder.Source source, int width, int height,
            LoadOptions options) {
        try {
            Bitmap bitmap = ImageDecoder.decodeBitmap(source, new HeaderDecodedListener(width, height, options));
            // Priority 2 is Log.VERBOSE, so the decoded and requested sizes are logged only when
            // verbose logging is enabled for this tag.
            if (Log.isLoggable("BitmapImageDecoder", 2)) {
                Log.v("BitmapImageDecoder", "Decoded [" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] for [" + width + "x" + height + "]");
            }
            return new BitmapResource(bitmapPool, bitmap);
        } catch (Throwable thrown) {
            // Any failure, including the checked IOException from decodeBitmap, propagates
            // unchanged and unwrapped even though decodeSource declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
