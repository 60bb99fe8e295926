/*
 * Model loader for content Uris that claims MediaStore Uris only on API 29 and above. Each claimed
 * Uri becomes a LoadRequest keyed by the Uri. Its MediaStoreFetcher carries the primary and
 * fallback loaders, the target size, the options and the requested data class.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

public final class MediaStoreUriLoaderFactory implements ModelLoader {
    public final Class dataClass;
    public final Context appContext;
    public final ModelLoader fallbackLoader;
    public final ModelLoader primaryLoader;

    public MediaStoreUriLoaderFactory(Context context, ModelLoader primaryLoader, ModelLoader
            fallbackLoader, Class dataClass) {
        // Only the application context is kept, so a long-lived loader does not hold on to an
        // activity that was passed in.
        this.appContext = context.getApplicationContext();
        this.primaryLoader = primaryLoader;
        this.fallbackLoader = fallbackLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final boolean canHandle(Object model) {
        Uri uri = (Uri) model;
        // Below API 29, or for Uris that are not MediaStore Uris, this returns false so other
        // loaders can take the model.
        if (Build.VERSION.SDK_INT >= 29 && AppUtils2.isMediaStoreUri(uri)) {
            return true;
        }
        return false;
    }

    @Override
    public final LoadRequest buildLoadData(Object model, int width, int height,
            LoadOptions options) {
        Uri uri = (Uri) model;
        ModelKey key = new ModelKey(uri);
        Context context = this.appContext;
        return new LoadRequest(key,
                new MediaStoreFetcher(context, this.primaryLoader, this.fallbackLoader, uri, width, height, options, this.dataClass));
    }
}
