/*
 * Implementers must supply newSession and withOptions; the start, item, finish and error
 * notifications default to doing nothing.
 */
package unnamed;

import androidx.media3.common.MediaItem;
public interface CacheResultCallback {
    CacheSession newSession(MediaItem item);

    default void onStart() {
    }

    CacheResultCallback withOptions(DialogBuilder options);

    default void onItem(ResourceLookup event) {
    }

    default void onFinish() {
    }

    default void onError(Supplier3 error) {
    }
}
