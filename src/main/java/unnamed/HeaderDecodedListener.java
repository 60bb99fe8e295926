package unnamed;

import android.graphics.ImageDecoder;
import android.util.Size;

/**
 * Sets the decode size once the image header is read: the image is scaled down to fit the
 * requested size, keeping its aspect ratio, and never scaled up. A size of Integer.MIN_VALUE
 * keeps the original.
 */
public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    public final int width;
    public final int height;
    public final LoadOptions options;

    public HeaderDecodedListener(int width, int height, LoadOptions options) {
        this.width = width;
        this.height = height;
        this.options = options;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        // Software pixels, so the bitmap can be read and drawn on any canvas.
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        Size size = info.getSize();
        if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE || size.getWidth() <= 0 || size.getHeight() <= 0) {
            return;
        }
        float scale = Math.min(width / (float) size.getWidth(), height / (float) size.getHeight());
        if (scale < 1f) {
            decoder.setTargetSize(Math.max(1, Math.round(size.getWidth() * scale)), Math.max(1, Math.round(size.getHeight() * scale)));
        }
    }
}
