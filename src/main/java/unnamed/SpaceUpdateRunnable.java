package unnamed;

import com.jalsabex.filemanager.activities.MainActivity;

/**
 * Posted to the UI thread when the free space of the shown volume changed: the current screen is
 * told about its folder again so it redraws the new figures.
 */
public final class SpaceUpdateRunnable implements Runnable {
    public final MainActivity activity;
    public final long freeSpace;

    public SpaceUpdateRunnable(MainActivity activity, long freeSpace) {
        this.activity = activity;
        this.freeSpace = freeSpace;
    }

    @Override
    public void run() {
        if (activity.isActive()) {
            activity.notifyFragment(activity.getCurrentFile());
        }
    }
}
