/*
 * Puts a Glide DataFetcher behind the app's Options interface. Each call goes straight to the
 * wrapped fetcher, and loadData links Glide's callback to the app's DataCallback.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

/** One of the image library's own fetchers (such as its URL fetcher) used where the app's loaders take a fetcher. */
public final class GlideFetcher implements Options {
    public final DataFetcher fetcher;

    public GlideFetcher(DataFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadData(Priority priority, DataCallback callback) {
        // The two callback types differ, so an adapter is needed. Data and failures pass through
        // it unchanged.
        fetcher.loadData(priority, new DataFetcher.DataCallback() {
            @Override
            public void onDataReady(Object data) {
                callback.onDataReady(data);
            }

            @Override
            public void onLoadFailed(Exception e) {
                callback.onLoadFailed(e);
            }
        });
    }

    /**
     * This follows Glide's contract: cleanup runs once a load has ended, and cancel may stop a
     * load still in flight.
     */
    @Override
    public void cleanup() {
        fetcher.cleanup();
    }

    @Override
    public void cancel() {
        fetcher.cancel();
    }

    @Override
    public Class getDataClass() {
        return fetcher.getDataClass();
    }

    @Override
    public DataSource getDataSource() {
        return fetcher.getDataSource();
    }
}
