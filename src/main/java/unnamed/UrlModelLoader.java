/*
 * Glide model loader that accepts java.net.URL models by wrapping each one in a GlideUrl and
 * delegating to another loader.
 */
package unnamed;

import com.bumptech.glide.load.model.GlideUrl;

import java.net.URL;

public final class UrlModelLoader implements ModelLoader {
    public final ModelLoader delegate;

    public UrlModelLoader(ModelLoader modelLoader) {
        this.delegate = modelLoader;
    }

    @Override
    public final boolean handles(Object obj) {
        // Accepts every model; a non-URL argument fails with ClassCastException instead of
        // returning false.
        URL url = (URL) obj;
        return true;
    }

    @Override
    public final LoadRequest buildLoadData(Object obj, int i, int i2, LoadOptions options) {
        URL url = (URL) obj;
        // Width, height and options are passed to the delegate unchanged.
        return this.delegate.buildLoadData(new GlideUrl(url), i, i2, options);
    }
}
