package unnamed;

import android.content.Context;

import java.security.MessageDigest;

/**
 * Transform that returns the resource as given and adds nothing to the disk cache key.
 */
public final class IdentityBitmapTransform implements ResourceTransform {

  public static final IdentityBitmapTransform INSTANCE = new IdentityBitmapTransform();

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
  }

  @Override
  public final ResourceCallback transform(
      Context context,
      ResourceCallback resource,
      int outWidth,
      int outHeight
  ) {
    return resource;
  }
}
