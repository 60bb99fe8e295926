/*
 * No-op transformation shared through INSTANCE. Both transform overloads return the exact resource
 * they receive.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class IdentityBitmapTransform implements ResourceTransform, Transformation<Bitmap> {

  public static final IdentityBitmapTransform INSTANCE = new IdentityBitmapTransform();

  /**
   * Writes nothing into the digest, so this transformation adds nothing to the cache key.
   */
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

  /** As an image-loading transformation of bitmaps: the bitmap as given. */
  @Override
  public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
    return resource;
  }
}
