package unnamed;

import android.os.FileObserver;

import java.io.File;

/**
 * Watches the local folder shown by the classic browser: a file created, deleted, moved, or
 * written and closed in it is reported to the listener with its path.
 */
public final class NetworkWatcher extends FileObserver {
    public static final int EVENTS = CREATE | DELETE | MOVED_FROM | MOVED_TO | CLOSE_WRITE | DELETE_SELF | MOVE_SELF;

    public final String path;
    public final TextChangeListener listener;

    public NetworkWatcher(String path, TextChangeListener listener) {
        super(new File(path), EVENTS);
        this.path = path;
        this.listener = listener;
    }

    public void start() {
        startWatching();
    }

    public void cancel() {
        stopWatching();
    }

    @Override
    public void onEvent(int event, String name) {
        listener.onTextChanged(name == null ? path : new File(path, name).getPath());
    }
}
