package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Loads a string model as a Uri: an absolute path or a string without a scheme becomes a file Uri;
 * the Uri loader given does the load.
 */
public final class FileDescriptorUriLoader implements ModelLoader {
    public final ModelLoader uriLoader;

    public FileDescriptorUriLoader(ModelLoader uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public boolean handles(Object model) {
        return model instanceof String;
    }

    @Override
    public LoadRequest buildLoadData(Object model, int width, int height, LoadOptions options) {
        String text = (String) model;
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Uri uri = text.charAt(0) == '/' ? Uri.fromFile(new File(text)) : Uri.parse(text);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(text));
        }
        return uriLoader.handles(uri) ? uriLoader.buildLoadData(uri, width, height, options) : null;
    }
}
