/*
 * Opens a content URI as a ParcelFileDescriptor for a URI-based fetcher and closes it when it is
 * released.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileDescriptorFetcher extends UriFetcherBase {
    /**
     * Takes the MediaStore read path only when all hold: preferMediaStore is set, the URI is a
     * MediaStore URI, the device runs API 30 or later, and the extension level is 17 or more.
     * Otherwise it opens an asset descriptor in read mode through the stored resolver. A null
     * descriptor is reported and yields null, and FileNotFoundException propagates.
     */
    @Override
    public final Object loadDescriptor(ContentResolver contentResolver, Uri uri) throws FileNotFoundException {
        boolean z = this.preferMediaStore;
        ContentResolver resolver = this.resolver;
        AssetFileDescriptor descriptor;
        if (z && Checks.isMediaStoreUri(uri) && Build.VERSION.SDK_INT >= 30 && PlatformVersions.extensionLevel() >= 17) {
            descriptor = MediaStoreFileOpener.openReadDescriptor(resolver, uri);
        } else {
            descriptor = resolver.openAssetFileDescriptor(uri, "r");
        }
        if (descriptor != null) {
            return descriptor.getParcelFileDescriptor();
        }
        ErrorReporter.reportNullDescriptor("FileDescriptor is null for: ", uri);
        return null;
    }

    @Override
    public final Class getDataClass() {
        return ParcelFileDescriptor.class;
    }

    @Override
    public final void closeResource(Object obj) throws IOException {
        ((ParcelFileDescriptor) obj).close();
    }

    public FileDescriptorFetcher(ContentResolver resolver, Uri uri, boolean z) {
        super(resolver, uri, z);
    }
}
