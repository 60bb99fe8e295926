/*
 * Loads one resource id synchronously through a ResourceLoader and hands the result to a data
 * callback, always reporting a local source. loadData keeps the opened object in data so that
 * cleanup can later close it through the same loader; cancel does nothing.
 */
package unnamed;

import android.content.res.Resources;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.IOException;

public final class ResourceDataFetcher implements Options {
    public final Resources.Theme theme;
    public final Resources resources;
    public final ResourceLoader resourceLoader;
    public final int resourceId;
    public Object data;

    public ResourceDataFetcher(Resources.Theme theme, Resources resources, ResourceLoader resourceLoader, int resourceId) {
        this.theme = theme;
        this.resources = resources;
        this.resourceLoader = resourceLoader;
        this.resourceId = resourceId;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void cleanup() {
        Object data = this.data;
        if (data != null) {
            try {
                // Close failures are swallowed, so cleanup does not throw IOException.
                this.resourceLoader.close(data);
            }
            catch (IOException ignored) {
            }
        }
    }

    @Override
    public Class getDataClass() {
        return this.resourceLoader.getDataClass();
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(Priority priority, DataCallback dataCallback) {
        try {
            // The result is stored before the callback is told, so cleanup still finds it
            // afterwards.
            this.data = this.resourceLoader.open(this.theme, this.resources, this.resourceId);
            dataCallback.onDataReady(this.data);
            return;
        }
        catch (Resources.NotFoundException notFoundException) {
            dataCallback.onLoadFailed(notFoundException);
            return;
        }
    }
}
