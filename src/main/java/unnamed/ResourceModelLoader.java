package unnamed;

import android.content.res.Resources;
import android.net.Uri;

/**
 * Loads an Android resource id: the id becomes its android.resource:// URI, which uriLoader loads.
 * An id the resources do not know gives no load.
 */
public final class ResourceModelLoader implements ModelLoader {
    public final Resources resources;
    public final ModelLoader uriLoader;

    public ResourceModelLoader(Resources resources, ModelLoader uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    @Override
    public boolean handles(Object model) {
        return model instanceof Integer;
    }

    @Override
    public LoadRequest buildLoadData(Object model, int width, int height, LoadOptions options) {
        int resId = (Integer) model;
        Uri uri;
        try {
            uri = Uri.parse("android.resource://" + resources.getResourcePackageName(resId) + '/'
                    + resources.getResourceTypeName(resId) + '/' + resources.getResourceEntryName(resId));
        } catch (Resources.NotFoundException e) {
            return null;
        }
        return uriLoader.handles(uri) ? uriLoader.buildLoadData(uri, width, height, options) : null;
    }
}
