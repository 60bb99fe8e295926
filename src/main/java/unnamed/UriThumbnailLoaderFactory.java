/*
 * Model loader for URIs accepted by isMediaStoreUri whose path has no segment equal to "video".
 * For small requests it builds a LoadRequest from a key on the URI and a ThumbnailFetcher that
 * uses the application context's ContentResolver.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public final class UriThumbnailLoaderFactory implements ModelLoader {
    public final Context appContext;

    public UriThumbnailLoaderFactory(Context context) {
        // Keeps the application context rather than the one passed in, so the loader holds no
        // reference to a shorter-lived context.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final boolean handles(Object obj) {
        // contains matches whole path segments only, so a segment such as "videos" still passes.
        return AppUtils2.isMediaStoreUri((Uri) obj) && !((Uri) obj).getPathSegments().contains("video");
    }

    @Override
    public final LoadRequest buildLoadData(Object obj, int i, int i2, LoadOptions options) {
        Uri uri = (Uri) obj;
        // Only thumbnail-sized requests are served here
        if (i != Integer.MIN_VALUE && i2 != Integer.MIN_VALUE && i <= 512 && i2 <= 384) {
            ModelKey key = new ModelKey(uri);
            Object defaults = MediaBufferInfo.DEFAULTS;
            Context context = this.appContext;
            ContentResolver contentResolver = context.getContentResolver();
            ThumbnailFetcher fetcher = ThumbnailFetcher.create(context, uri, new MediaBufferInfo(0, contentResolver));
            return new LoadRequest(key, fetcher);
        }

        // Example: 640 by 480 exceeds the 512 by 384 limit and returns null, and so does any size
        // given as Integer.MIN_VALUE.
        return null;
    }
}
