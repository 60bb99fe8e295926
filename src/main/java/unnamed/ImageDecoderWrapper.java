/*
 * Chooses a decoding path by kind. Kind 0 wraps a DecodedImageSource and accepts only animated
 * images, and kind 1 wraps a BitmapImageDecoder and accepts any source. Both paths build an
 * ImageDecoder source by casting the incoming source to ByteBuffer, so callers must pass a
 * ByteBuffer.
 */
package unnamed;

import android.graphics.ImageDecoder;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Switches between {@link BitmapImageDecoder} and {@link DecodedImageSource} by {@link #kind}.
 */
public final class ImageDecoderWrapper implements SourceDecoder {

  public final int kind;
  public final Object delegate;

  public ImageDecoderWrapper() {
    // Kind 1 is set only by this no-argument constructor, kind 0 only by the other.
    kind = 1;
    delegate = new BitmapImageDecoder();
  }

  public ImageDecoderWrapper(DecodedImageSource decodedImageSource) {
    kind = 0;
    delegate = decodedImageSource;
  }

  @Override
  public final boolean canDecode(
      Object source,
      LoadOptions options
  ) throws IOException {
    switch (kind) {
      case 0:
        // The header parsers in the delegate's values list classify the buffer. Animated WebP
        // always qualifies; animated AVIF qualifies only on API 31 and above.
        final ImageHeaderParser.ImageType type = AppUtils.getImageTypeFromBuffer(
            (ArrayList) ((DecodedImageSource) delegate).values,
            (ByteBuffer) source
        );
        return type == ImageHeaderParser.ImageType.ANIMATED_WEBP || (
            Build.VERSION.SDK_INT >= 31 && type == ImageHeaderParser.ImageType.ANIMATED_AVIF
        );
      case 1:
      // Any kind other than 0 takes the bitmap path.
      default:
        return true;
    }
  }

  @Override
  public final ResourceCallback decode(
      Object source,
      int width,
      int height,
      LoadOptions options
  ) throws IOException {
    switch (kind) {
      case 0:
        // Decodes through the static helper, so the delegate itself is used only for its parsers
        // in canDecode.
        return DecodedImageSource.decodeAnimated(
            ImageDecoder.createSource((ByteBuffer) source),
            width,
            height,
            options
        );
      case 1:
      default:
        return ((BitmapImageDecoder) delegate).decodeSource(
            ImageDecoder.createSource((ByteBuffer) source),
            width,
            height,
            options
        );
    }
  }
}
