package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stores one access of a path in the recent_access table (path, kind, time, display name,
 * scheme), keeps the newest 50 rows of that kind, then calls the listener on the main thread.
 * The scheme of a remote path is its protocol; a cloud path uses its provider's type.
 */
public final class RecordAccessRunnable implements Runnable {
    public final Context context;
    public final String path;
    public final int accessType;
    public final String displayName;
    public final Runnable listener;

    public RecordAccessRunnable(Context context, String path, int accessType, String displayName, Runnable listener) {
        this.context = context;
        this.path = path;
        this.accessType = accessType;
        this.displayName = displayName;
        this.listener = listener;
    }

    /** The scheme stored with a path: smb, webdav, the cloud type, or local. */
    public static String schemeOf(String path) {
        if (path.regionMatches(true, 0, "smb://", 0, 6)) {
            return "smb";
        }
        if (path.regionMatches(true, 0, "webdav://", 0, 9)) {
            return "webdav";
        }
        if (path.regionMatches(true, 0, "cloud://", 0, 8)) {
            return MediaUtil.classifyPath(path);
        }
        return "local";
    }

    /** Inserts or replaces the row of (path, kind); an empty name keeps the name stored before. */
    public static void record(Context context, String path, int kind, String displayName, String scheme) {
        RecentAccessStore store = RecentAccessStore.getInstance(context);
        if (((AtomicBoolean) store.disabledFlag).get()) {
            return;
        }
        SQLiteDatabase db = store.getWritableDb();
        if (db == null) {
            return;
        }
        String name = TextUtils.isEmpty(displayName) ? RecentAccessStore.queryDisplayName(db, path, kind) : displayName;
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("kind", ErrorMessagesB.kindName(kind));
        values.put("accessed_at", System.currentTimeMillis());
        values.put("display_name", name);
        values.put("scheme", TextUtils.isEmpty(scheme) ? "other" : scheme);
        try {
            db.insertWithOnConflict("recent_access", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            RecentAccessStore.trimRecords(db, kind);
        } catch (RuntimeException ignored) {
            // Recording is best-effort.
        }
    }

    @Override
    public void run() {
        try {
            record(context, path, accessType, displayName, schemeOf(path));
        } finally {
            BackgroundTasks.runOnMainThread(listener);
        }
    }
}
