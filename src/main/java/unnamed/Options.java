package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

/** Fetches the data of one load for a model loader: loadData hands it to the callback. */
public interface Options {
    void loadData(Priority priority, DataCallback callback);

    /** Frees what loadData opened; called once the data has been handed on or the load failed. */
    void cleanup();

    void cancel();

    Class getDataClass();

    DataSource getDataSource();
}
