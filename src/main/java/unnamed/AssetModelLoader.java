/*
 * Loads typefaces from assets named by URIs. handles accepts file URIs whose first path segment is
 * android_asset. buildLoadData cuts the fixed prefix off the model's text and passes the rest, as
 * an asset path, to the factory's typeface loader.
 */
package unnamed;

import android.content.res.AssetManager;
import android.net.Uri;

/**
 * Loads file:///android_asset/ URIs: the path after that prefix names an asset, which the
 * factory's fetcher opens.
 */
public final class AssetModelLoader implements ModelLoader {
    private static final int PREFIX_LENGTH = "file:///android_asset/".length();

    public final AssetManager assetManager;
    public final TypefaceLoader factory;

    public AssetModelLoader(AssetManager assetManager, TypefaceLoader factory) {
        this.assetManager = assetManager;
        this.factory = factory;
    }

    @Override
    public boolean handles(Object model) {
        if (!(model instanceof Uri)) {
            return false;
        }
        Uri uri = (Uri) model;
        // The segment list is checked for emptiness before get(0), so a file URI with no path is
        // refused instead of throwing.
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override
    public LoadRequest buildLoadData(Object model, int width, int height, LoadOptions options) {
        String assetPath = model.toString().substring(PREFIX_LENGTH);
        return new LoadRequest(new ModelKey(model), factory.loadTypeface(assetManager, assetPath));
    }
}
