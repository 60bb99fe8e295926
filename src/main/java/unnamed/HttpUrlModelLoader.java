/*
 * Turns a GlideUrl into a load request. It first swaps the URL for an equal one already held in
 * the shared LRU cache, so equal URLs share one instance, then fetches over HTTP with a timeout
 * read from the load options.
 */
package unnamed;

import android.util.LruCache;

import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.util.ArrayDeque;

public final class HttpUrlModelLoader implements ModelLoader {
    public static final Option TIMEOUT = Option.of("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
    public final ModelCache factory;

    public HttpUrlModelLoader(ModelCache urlLoaderFactory) {
        this.factory = urlLoaderFactory;
    }

    @Override // unnamed.ModelLoader
    public final boolean handles(Object obj) {
        GlideUrl remoteImageUrl = (GlideUrl) obj;
        // Accepts every model; the cast fails for anything that is not a GlideUrl.
        return true;
    }

    @Override // unnamed.ModelLoader
    public final LoadRequest buildLoadData(Object obj, int i, int i2, LoadOptions loadOptions) {
        GlideUrl url = (GlideUrl) obj;
        LruCache lruMemoryCache = this.factory.modelCache;
        PooledModelKey pooledModelKeyObtain = PooledModelKey.obtain(url);
        Object objA = lruMemoryCache.get(pooledModelKeyObtain);
        // The lookup key goes back to the pool right after the get, so it must not be stored. The
        // put below obtains a separate key for the cache to keep.
        ArrayDeque arrayDeque = PooledModelKey.POOL;
        synchronized (arrayDeque) {
            arrayDeque.offer(pooledModelKeyObtain);
        }
        GlideUrl cachedUrl = (GlideUrl) objA;
        if (cachedUrl == null) {
            lruMemoryCache.put(PooledModelKey.obtain(url), url);
        } else {
            url = cachedUrl;
        }
        int intValue = (Integer) loadOptions.get(TIMEOUT);
        return new LoadRequest(new ModelKey(url), new GlideFetcher(new HttpUrlFetcher(url, intValue)));
    }
}
