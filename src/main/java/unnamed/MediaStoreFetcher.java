package unnamed;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.FileNotFoundException;

/**
 * Fetches a MediaStore URI through the primary loader, or through the fallback loader when the
 * primary one does not handle it or builds no request. The chosen loader's fetcher does the work;
 * cancel and cleanup are passed on to it.
 */
public final class MediaStoreFetcher implements Options {
    public final Context context;
    public final ModelLoader primaryLoader;
    public final ModelLoader fallbackLoader;
    public final Uri uri;
    public final int width;
    public final int height;
    public final LoadOptions options;
    public final Class dataClass;
    public volatile boolean cancelled;
    public volatile Options delegate;

    public MediaStoreFetcher(Context context, ModelLoader primaryLoader, ModelLoader fallbackLoader, Uri uri,
            int width, int height, LoadOptions options, Class dataClass) {
        this.context = context;
        this.primaryLoader = primaryLoader;
        this.fallbackLoader = fallbackLoader;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.options = options;
        this.dataClass = dataClass;
    }

    /** The fetcher of the first loader that builds a request for the URI; null when neither does. */
    public final Options buildDelegate() {
        ModelLoader[] loaders = {primaryLoader, fallbackLoader};
        for (ModelLoader loader : loaders) {
            if (loader != null && loader.handles(uri)) {
                LoadRequest request = loader.buildLoadData(uri, width, height, options);
                if (request != null) {
                    return request.options;
                }
            }
        }
        return null;
    }

    @Override
    public final void loadData(Priority priority, DataCallback callback) {
        Options fetcher = buildDelegate();
        if (fetcher == null) {
            callback.onLoadFailed(new FileNotFoundException("Failed to build fetcher for: " + uri));
            return;
        }
        delegate = fetcher;
        // A cancel that came while the fetcher was being built is passed on before loading.
        if (cancelled) {
            fetcher.cancel();
            return;
        }
        fetcher.loadData(priority, callback);
    }

    @Override
    public final void cleanup() {
        Options fetcher = delegate;
        if (fetcher != null) {
            fetcher.cleanup();
        }
    }

    @Override
    public final void cancel() {
        cancelled = true;
        Options fetcher = delegate;
        if (fetcher != null) {
            fetcher.cancel();
        }
    }

    @Override
    public final Class getDataClass() {
        return dataClass;
    }

    @Override
    public final DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
