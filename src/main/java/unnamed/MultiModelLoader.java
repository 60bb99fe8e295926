package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Several model loaders for one model and data class: it handles a model when any of them does,
 * and the load request is the first one a handling loader builds. pool is the registry's shared
 * pool, kept for the requests.
 */
public final class MultiModelLoader implements ModelLoader {
    public final List<ModelLoader> loaders;
    public final ResourcePool pool;

    public MultiModelLoader(List loaders, ResourcePool pool) {
        this.loaders = new ArrayList<>(loaders);
        this.pool = pool;
    }

    @Override
    public boolean handles(Object model) {
        for (ModelLoader loader : loaders) {
            if (loader.handles(model)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public LoadRequest buildLoadData(Object model, int width, int height, LoadOptions options) {
        for (ModelLoader loader : loaders) {
            if (loader.handles(model)) {
                LoadRequest request = loader.buildLoadData(model, width, height, options);
                if (request != null) {
                    return request;
                }
            }
        }
        return null;
    }
}
