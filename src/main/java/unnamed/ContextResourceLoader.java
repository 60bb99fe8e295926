/*
 * Serves an image model that is an Integer resource id: handles accepts such models, and
 * buildLoadData pairs a key made from the id with a fetcher that reads that resource through the
 * given ResourceLoader.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

/** Loads Android resource ids (Integer models) of the context through a {@link ResourceLoader}. */
public final class ContextResourceLoader implements ModelLoader {
    public final Context context;
    public final ResourceLoader resourceLoader;

    public ContextResourceLoader(Context context, ResourceLoader resourceLoader) {
        // The application context is kept, so the loader never holds on to an activity.
        this.context = context.getApplicationContext();
        this.resourceLoader = resourceLoader;
    }

    @Override
    public boolean handles(Object model) {
        return model instanceof Integer;
    }

    @Override
    public LoadRequest buildLoadData(Object model, int width, int height, LoadOptions options) {
        int resourceId = (Integer) model;
        Resources resources = context.getResources();
        // The same id always yields an equal ModelKey.
        return new LoadRequest(new ModelKey(model), new ResourceDataFetcher(context.getTheme(), resources, resourceLoader, resourceId));
    }
}
