package unnamed;

import android.content.Context;

import java.security.MessageDigest;

/** Transforms a decoded resource; its identity goes into the disk cache key. */
public interface ResourceTransform {
    void updateDiskCacheKey(MessageDigest messageDigest);

    ResourceCallback transform(Context context, ResourceCallback resource, int outWidth, int outHeight);
}
