package unnamed;

import com.jalsabex.filemanager.activities.MainActivity;

/**
 * Posted to the UI thread when the size of the shown folder changed: the current screen is told
 * about its folder again so it redraws the new figures.
 */
public final class SizeChangeRunnable implements Runnable {
    public final MainActivity activity;
    public final long size;
    public final int kind;

    public SizeChangeRunnable(MainActivity activity, long size, int kind) {
        this.activity = activity;
        this.size = size;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isActive()) {
            activity.notifyFragment(activity.getCurrentFile());
        }
    }
}
