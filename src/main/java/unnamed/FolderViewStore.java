/*
 * Keeps a per-folder view type in the SQLite table "classic_folder_view", one row per normalized
 * path, and keeps those rows in step when folders are removed or renamed. One process-wide
 * instance is built lazily under a lock, always from the application context when one is
 * available. On a construction that finds the stored flag still true, it seeds a fixed map of
 * picture and camera folders with type 1 and then clears the flag. Removal and rename both select
 * candidate rows with an escaped LIKE prefix, recheck each path with a case-sensitive startsWith,
 * and then delete or rewrite that row by its id. Database errors are caught and ignored.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalsabex.filemanager.FileManagerApplication;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FolderViewStore {

    /**
     * Read and written through double-checked locking in getInstance; volatile makes a fully
     * constructed store visible to threads that skip the lock.
     */
    public static volatile FolderViewStore instance;

    /**
     * Taken from TypedHolder and may be null, in which case every write method below returns
     * without doing anything.
     */
    public final SQLiteDatabase database;

    /**
     * Swaps in the application context when the caller passes one, and falls back to the
     * application singleton when given null, so the store never keeps a shorter-lived context.
     */
    public FolderViewStore(Context context) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                context = appContext;
            }
        } else {
            context = FileManagerApplication.instance;
        }
        this.database = (SQLiteDatabase) TypedHolder.getInstance(context).value;
        // Seed the built-in folder types only once
        if (context != null && ObjectUtils.getBoolean(context, "CHECK_UNDO_KEY", true)) {
            initBuiltInFolderTypes();
            // The flag is cleared even if some inserts failed, because initBuiltInFolderTypes
            // catches each failure itself, so seeding is never retried on a later construction.
            ObjectUtils.putBoolean(context, "CHECK_UNDO_KEY", false);
        }
    }

    /**
     * Only the first successful call builds the store; later calls return the cached instance and
     * ignore their argument.
     */
    public static FolderViewStore getInstance(ContextWrapper context) {
        Context appContext = context;
        if (null == instance) {
            synchronized (FolderViewStore.class) {
                if (null == instance) {
                    if (context != null) {
                        Context applicationContext = context.getApplicationContext();
                        if (applicationContext != null) {
                            appContext = applicationContext;
                        }
                    } else {
                        appContext = FileManagerApplication.instance;
                    }
                    instance = new FolderViewStore(appContext);
                }
            }
        }
        return instance;
    }
    /**
     * Each insert is in its own try block, so one failing path does not stop the remaining
     * built-in folders from being written.
     */
    private void initBuiltInFolderTypes() {
        Map<String, Integer> builtIn = FolderViewStore.folderTypes;
        Iterator<String> iter = builtIn.keySet().iterator();
        while (iter.hasNext()) {
            try {
                String path = iter.next();
                int type = builtIn.get(path).intValue();
                FolderViewStore.this.insertFolderType(path, type);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Raw, unmodifiable map from folder path to view type, used only as seed data.
     */
    public static final Map folderTypes;

    static {
        HashMap map = new HashMap();
        map.put(StorageUtils.picturesDir, 1);
        map.put(StorageUtils.dcimDir, 1);
        map.put(StorageUtils.cameraDir, 1);
        map.put(StorageUtils.picturesDir + File.separator + "Screenshots", 1);
        folderTypes = Collections.unmodifiableMap(map);
    }

    /**
     * replace performs INSERT OR REPLACE, so a row that conflicts on a unique constraint is
     * overwritten rather than causing a failure when seeding runs.
     */
    private void insertFolderType(String path, int type) {
        SQLiteDatabase db = database;
        if (TextUtils.isEmpty(path) || db == null) {
            return;
        }
        String tableName = "classic_folder_view";
        // Stores the path in the same normalized form that removeFolder and renameFolder use to
        // build their prefixes, so prefix matching lines up.
        path = FileUtils.normalizeTrailingSeparator(path);
        ContentValues cv = new ContentValues();
        cv.put("path", path);
        cv.put("type", Integer.valueOf(type));
        db.replace(tableName, null, cv);
    }

    /**
     * Deletes every row whose stored path starts with the normalized folder path, which includes
     * the folder's own row when its stored form equals the prefix.
     */
    public final void removeFolder(String oldName) {
        SQLiteDatabase db = database;
        if (TextUtils.isEmpty(oldName) || db == null) {
            return;
        }
        String tableName = "classic_folder_view";
        String prefix = FileUtils.normalizeTrailingSeparator(oldName);
        Cursor cursor = null;
        try {
            // Match every stored path below the given folder
            String selection = "path like ? escape '\\'";
            // The prefix is escaped so that % or _ in folder names are matched literally, and the
            // trailing % matches any remainder of the path.
            String[] selectionArgs = new String[] {
                ViewDialogUtils.escapeLikePattern(prefix) + "%"
            };
            cursor = db.query(tableName, new String[]{ "_id", "path" }, selection, selectionArgs, null, null, null);
            if (cursor == null) {
                return;
            }
            // A negative index means the column is missing from the result, so the method stops
            // without deleting anything.
            int idIndex = cursor.getColumnIndex("_id");
            int pathIndex = cursor.getColumnIndex("path");
            if (idIndex < 0 || pathIndex < 0) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(pathIndex);
                // SQLite LIKE ignores ASCII case, so for prefix "/a/" the query also returns
                // "/A/x"; this startsWith check keeps such rows from being deleted.
                boolean isMatch = (path != null && prefix != null) && path.startsWith(prefix);
                if (isMatch) {
                    long rowId = cursor.getLong(idIndex);
                    db.delete("classic_folder_view", "_id = ?", new String[] {
                        String.valueOf(rowId)
                    });
                }
            }
        } catch (Exception e) {
        } finally {
            // Closes the cursor on every exit, including the early returns and any exception
            // caught above.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Moves every stored path under the old folder to the new folder while keeping the part below
     * it; for the normalized prefixes "/x/old/" and "/x/new/", the row "/x/old/sub/" becomes
     * "/x/new/sub/".
     */
    public final void renameFolder(String oldName, String newName) {
        SQLiteDatabase db = database;
        if (TextUtils.isEmpty(oldName) || TextUtils.isEmpty(newName) || db == null) {
            return;
        }
        String tableName = "classic_folder_view";
        String oldPrefix = FileUtils.normalizeTrailingSeparator(oldName);
        String newPrefix = FileUtils.normalizeTrailingSeparator(newName);
        Cursor cursor = null;
        try {
            // Match every stored path below the old folder
            String selection = "path like ? escape '\\'";
            String[] selectionArgs = new String[] {
                ViewDialogUtils.escapeLikePattern(oldPrefix) + "%"
            };
            cursor = db.query(tableName, new String[]{ "_id", "path" }, selection, selectionArgs, null, null, null);
            if (cursor == null) {
                return;
            }
            int idIndex = cursor.getColumnIndex("_id");
            int pathIndex = cursor.getColumnIndex("path");
            if (idIndex < 0 || pathIndex < 0) {
                return;
            }
            while (cursor.moveToNext()) {
                String oldPath = cursor.getString(pathIndex);
                // Rechecks the match case-sensitively, because LIKE also returns rows that differ
                // only in ASCII case.
                boolean isMatch = (oldPath != null && oldPrefix != null) && oldPath.startsWith(oldPrefix);
                if (isMatch) {
                    // The suffix is everything after the old prefix; for "/x/old/sub/" with prefix
                    // "/x/old/" this is "sub/".
                    String suffix = oldPath.substring(oldPrefix.length());
                    String newPath = newPrefix + suffix;
                    // A rename to the same normalized path produces an identical string, so the
                    // update is skipped.
                    if (newPath.equals(oldPath)) {
                        continue;
                    }
                    ContentValues cv = new ContentValues();
                    cv.put("path", newPath);
                    long rowId = cursor.getLong(idIndex);
                    String whereStr = "_id = ?";
                    String[] whereArgs = new String[]{ String.valueOf(rowId) };
                    // Updates by row id so that only this row changes, even if other rows share
                    // the old prefix.
                    db.update(tableName, cv, whereStr, whereArgs);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
