package unnamed;

import android.app.Activity;

/** Told of each activity shown, so image loads can wait for its first frame before using hardware bitmaps. */
public interface FirstFrameWatcher {
    void register(Activity activity);
}
