/*
 * Builds a Glide-style model loader that accepts any model: buildLoadData pairs a key made from
 * the model with a fetcher that reports the model itself as ready data. The fetcher holds no
 * resources, so cleanup and cancel have nothing to release.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

/** Model loaders that need no configuration. */
public final class LoaderDefaults {
    /** Hands every model on unchanged as its own data. */
    public static final ModelLoader DEFAULT = new ModelLoader() {
        @Override
        public boolean handles(Object model) {
            return true;
        }

        @Override
        public LoadRequest buildLoadData(Object model, int width, int height, LoadOptions options) {
            return new LoadRequest(new ModelKey(model), new ModelFetcher(model));
        }
    };

    private LoaderDefaults() {
    }

    /** Fetches a model that already is the data. */
    private static final class ModelFetcher implements Options {
        private final Object model;

        ModelFetcher(Object model) {
            this.model = model;
        }

        @Override
        public void loadData(Priority priority, DataCallback callback) {
            // Delivers at once on the calling thread, with no fetch step, so the priority is
            // ignored.
            callback.onDataReady(model);
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class getDataClass() {
            // The data class follows the model's runtime class, so it varies per model.
            return model.getClass();
        }

        @Override
        public DataSource getDataSource() {
            // The data source is reported as local because nothing is fetched from anywhere.
            return DataSource.LOCAL;
        }
    }
}
