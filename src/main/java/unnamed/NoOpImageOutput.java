package unnamed;

import android.graphics.Bitmap;

import androidx.media3.exoplayer.image.ImageOutput;

/** An implementation of {@code ImageOutput} that does nothing. */
public final class NoOpImageOutput implements ImageOutput {
  /**
   * Ignores every image and the disable call; nothing is stored or forwarded.
   */
  @Override
  public void onImageAvailable(long presentationTimeUs, Bitmap outputBitmap) {}

  @Override
  public void onDisabled() {}
}
