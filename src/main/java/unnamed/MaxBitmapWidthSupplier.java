/*
 * Returns the platform's maximum media-metadata bitmap size in pixels, falling back to the display
 * width if that dimen resource is missing.
 */
package unnamed;

import android.content.res.Resources;

public final class MaxBitmapWidthSupplier implements Supplier3 {
  @Override
  public Object get() {
    Resources resources = Resources.getSystem();
    int maxWidth = resources.getDisplayMetrics().widthPixels;
    try {
      int identifier = resources.getIdentifier("config_mediaMetadataBitmapMaxSize", "dimen", "android");
      maxWidth = resources.getDimensionPixelSize(identifier);
    } catch (Resources.NotFoundException ignored) {
    }
    return Integer.valueOf(maxWidth);
  }
}
