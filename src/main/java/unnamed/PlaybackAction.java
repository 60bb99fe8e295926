package unnamed;

import com.jalsabex.filemanager.activities.MusicPlayerActivity;

/**
 * A step of the music screen run for a path by its PathLoader. Kind 1: the current item was prepared
 * from path, so the screen takes it as loaded.
 */
public final class PlaybackAction implements Runnable {
    public final int kind;
    public final MusicPlayerActivity activity;
    public final String path;

    public PlaybackAction(int kind, MusicPlayerActivity activity, String path) {
        this.kind = kind;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                activity.onPathLoaded(path);
                return;
        }
    }
}
