package unnamed;

import android.content.Context;

/**
 * Records a visited remote folder (kind 2, directory) under the given scheme, keeping its stored
 * display name, then calls the listener on the main thread.
 */
public final class SubmitRunnable implements Runnable {
    public final Context context;
    public final String path;
    public final String scheme;
    public final Runnable listener;

    public SubmitRunnable(Context context, String path, String scheme, Runnable listener) {
        this.context = context;
        this.path = path;
        this.scheme = scheme;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            RecordAccessRunnable.record(context, path, 2, null, scheme);
        } finally {
            BackgroundTasks.runOnMainThread(listener);
        }
    }
}
