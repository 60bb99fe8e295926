/*
 * Abstracts an image source that can report its type, orientation and alpha, decode itself into a
 * Bitmap, and be told to stop growing its buffers.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

public interface ImageReader {
  ImageHeaderParser.ImageType getImageType() throws IOException;

  int getImageOrientation() throws IOException;

  Bitmap decodeBitmap(BitmapFactory.Options options);

  boolean hasAlpha() throws IOException;

  void stopGrowingBuffers();
}
