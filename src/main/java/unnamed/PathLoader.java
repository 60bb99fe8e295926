package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.jalsabex.filemanager.activities.MusicPlayerActivity;

/**
 * The music screen's loader of a resolved path: the step for it runs on the main thread, and only
 * while that path is still the screen's pending one (a newer item drops it).
 */
public final class PathLoader {
    public final MusicPlayerActivity activity;

    public PathLoader(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    public void load(Runnable action, String path) {
        Activity host = activity;
        host.runOnUiThread(() -> {
            if (!host.isFinishing() && TextUtils.equals(path, activity.pendingPath)) {
                action.run();
            }
        });
    }
}
