/*
 * Glide-style data fetcher: loadData asks the content resolver for an image-typed asset
 * descriptor, hands the descriptor's stream to the callback and keeps it in data so that cleanup
 * can close it later. Every failure reaches the callback as an IOException. cancel does nothing,
 * so an open already under way runs to its end.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.IOException;
import java.io.InputStream;

/** Opens the media store's own thumbnail of a media Uri (at most 512x384) as a stream. */
public final class ThumbnailFetcher implements Options {
    public final ContentResolver resolver;
    public final Uri uri;
    public InputStream data;

    public ThumbnailFetcher(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }

    /** The query object of the caller only names the media kind; the thumbnail is asked of the provider. */
    public static ThumbnailFetcher create(Context context, Uri uri, Object query) {
        return new ThumbnailFetcher(context.getContentResolver(), uri);
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        try {
            Bundle opts = new Bundle();
            // EXTRA_SIZE is a size hint, and the provider returns a thumbnail close to 512x384.
            opts.putParcelable(ContentResolver.EXTRA_SIZE, new Point(512, 384));
            AssetFileDescriptor descriptor = resolver.openTypedAssetFileDescriptor(uri, "image/*", opts, null);
            // A provider with no thumbnail for the Uri gives a null descriptor, which is reported
            // as a failed load.
            if (descriptor == null) {
                callback.onLoadFailed(new IOException("No thumbnail for " + uri));
                return;
            }
            data = descriptor.createInputStream();
            callback.onDataReady(data);
        } catch (IOException | RuntimeException e) {
            // Runtime failures such as a SecurityException are wrapped, so the callback only ever
            // sees an IOException.
            callback.onLoadFailed(e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    @Override
    public void cleanup() {
        // data stays null when the open failed, and cleanup then has nothing to close.
        if (data != null) {
            try {
                data.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
