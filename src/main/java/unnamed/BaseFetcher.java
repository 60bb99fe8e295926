/*
 * Loads one asset synchronously. loadData opens path through the subclass's open, keeps the result
 * in data and hands it to the callback, or reports an IOException through onLoadFailed. cleanup
 * later passes the kept data to close2.
 */
package unnamed;

import android.content.res.AssetManager;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.IOException;

/** Opens an asset for loading; subclasses say how the asset is opened and closed. */
public abstract class BaseFetcher implements Options {
    public final AssetManager assetManager;
    public final String path;
    public Object data;

    public BaseFetcher(AssetManager assetManager, String path) {
        this.assetManager = assetManager;
        this.path = path;
    }

    public abstract Object open(AssetManager assetManager, String path) throws IOException;

    public abstract void close2(Object data) throws IOException;

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        try {
            data = open(assetManager, path);
            callback.onDataReady(data);
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        // data is still null when open failed or loadData never ran, so nothing is closed then.
        if (data != null) {
            try {
                close2(data);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Left empty because the whole load runs inside the loadData call.
     */
    @Override
    public void cancel() {
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
