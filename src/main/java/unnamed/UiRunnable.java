package unnamed;

import com.jalsabex.filemanager.activities.MainActivity;

/**
 * Rebuilds MainActivity's server lists on the UI thread (posted by refreshOnUiThread).
 */
public final class UiRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public UiRunnable(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshFileLists();
    }
}
