/*
 * Adapts AssetManager.openFd to the BaseFetcher hooks: open returns an AssetFileDescriptor for the
 * asset path, and getDataClass reports that type.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;

public final class AssetFileDescriptorFetcher extends BaseFetcher {
    public AssetFileDescriptorFetcher(AssetManager assetManager, String mFile) {
        super(assetManager, mFile);
    }

    /**
     * Expects the object returned by open; any other type fails the cast with ClassCastException.
     */
    @Override
    public final void close2(Object obj) throws IOException {
        ((AssetFileDescriptor) obj).close();
    }

    @Override
    public final Object open(AssetManager assetManager, String str) throws IOException {
        return assetManager.openFd(str);
    }

    @Override
    public final Class getDataClass() {
        return AssetFileDescriptor.class;
    }
}
