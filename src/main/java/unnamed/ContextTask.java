package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Removes one recent folder from the recent access store, then calls the listener on the main
 * thread.
 */
public final class ContextTask implements Runnable {
    public final Context context;
    public final String path;
    public final Runnable listener;

    public ContextTask(Context context, String path, Runnable listener) {
        this.context = context;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            RecentAccessStore store = RecentAccessStore.getInstance(context);
            if (!((AtomicBoolean) store.disabledFlag).get()) {
                SQLiteDatabase db = store.getWritableDb();
                if (db != null) {
                    db.delete("recent_access", "path=? and kind=?", new String[]{path, ErrorMessagesB.kindName(2)});
                }
            }
        } catch (RuntimeException ignored) {
            // Removal is best-effort, like recording.
        } finally {
            BackgroundTasks.runOnMainThread(listener);
        }
    }
}
