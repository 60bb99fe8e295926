package unnamed;

import com.bumptech.glide.load.DataSource;

/**
 * Told when an image load failed: the error, the model that was loaded and where the data was
 * coming from.
 */
public interface LoadErrorHandler {
    void onLoadFailed(Exception e, Object model, DataSource source);

    /** Throws a pending load error; a handler that keeps none has nothing to throw. */
    default void maybeThrowError() {
    }
}
