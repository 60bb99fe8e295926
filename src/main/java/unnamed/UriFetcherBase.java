/*
 * Loads data from a content Uri for an image loader. loadData opens the Uri through the subclass's
 * loadDescriptor and passes the result, or a file-not-found failure, to the callback. The opened
 * result is kept in data so that cleanup can later close it through closeResource.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.FileNotFoundException;
import java.io.IOException;

/** Opens a content Uri for loading; subclasses say how the data is opened and closed. */
public abstract class UriFetcherBase implements Options {
    public final ContentResolver resolver;
    public final Uri uri;
    /** Open media-store Uris through the media provider's own opener where it is available. */
    public final boolean preferMediaStore;
    public Object data;

    public UriFetcherBase(ContentResolver resolver, Uri uri, boolean preferMediaStore) {
        this.resolver = resolver;
        this.uri = uri;
        this.preferMediaStore = preferMediaStore;
    }

    public abstract Object loadDescriptor(ContentResolver resolver, Uri uri) throws FileNotFoundException;

    public abstract void closeResource(Object data) throws IOException;

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        try {
            data = loadDescriptor(resolver, uri);
            callback.onDataReady(data);
        } catch (FileNotFoundException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        if (data != null) {
            try {
                closeResource(data);
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public DataSource getDataSource() {
        // Reported as LOCAL, since the content is read through the device's content resolver.
        return DataSource.LOCAL;
    }
}
