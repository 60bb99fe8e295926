/*
 * One class serves several roles, chosen by the constructor, and its two Object fields hold
 * different types in each role. Built from a Context, it is a recent-access store over the SQLite
 * table recent_access, gated by an AtomicBoolean. bind fills it with two dialog buttons. onSession
 * needs a CueSheetPlayer and a CueTrack, and length and openStream need a CloudItem and a
 * GoogleDriveClient. Each method casts the fields to the types its role needs, so it only works on
 * an instance built for that role. The static helpers query, trim and match rows and close
 * cursors.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.common.collect.ImmutableList;
import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RecentAccessStore implements SessionListener, ContentReader {

    public RecentAccessStore() {
        // helper gets the first list and disabledFlag the second, through the two-argument
        // constructor.
        this((Object) new java.util.ArrayList(), (Object) new java.util.ArrayList());
    }
    /**
     * This field is volatile so the unsynchronized first check in getInstance sees a fully built
     * store.
     */
    public static volatile RecentAccessStore instance;

    public final Object helper;

    public Object disabledFlag;

    public RecentAccessStore(Context context) {
        disabledFlag = new AtomicBoolean(false);
        // Using the application context keeps the database helper from holding an activity. The
        // database file is recent_access.db at version 1.
        helper = new ViewDatabaseHelper(context.getApplicationContext(), "recent_access.db", null, 1, 1);
    }

    public RecentAccessStore(Object disabledFlag, Object helper, boolean ignored) {
        this.disabledFlag = disabledFlag;
        this.helper = helper;
    }

    public RecentAccessStore(String disabledFlag, Object helper, Object unused) {
        this.disabledFlag = disabledFlag;
        this.helper = helper;
    }

    public RecentAccessStore(byte[] helper) {
        this.helper = helper;
    }

    public RecentAccessStore(Object helper, Object disabledFlag) {
        this.helper = helper;
        this.disabledFlag = disabledFlag;
    }

    public RecentAccessStore(RegularImmutableList list, int[] disabledFlag) {
        this.helper = ImmutableList.copyOf(list);
        this.disabledFlag = disabledFlag;
    }

    public static RecentAccessStore bind(View view) {
        // id always holds the last ID looked up, so when a lookup returns null the error names
        // that view.
        int id = R.id.cancel_clear_smb;
        Button cancel = (Button) ViewUtils.findChildViewById(view, id);
        if (cancel != null) {
            id = R.id.clear_smb;
            Button confirm = (Button) ViewUtils.findChildViewById(view, id);
            if (confirm != null) {
                id = R.id.dialog_clear_recent_handle_smb_button_root;
                LinearLayout root = (LinearLayout) ViewUtils.findChildViewById(view, id);
                if (root != null) {
                    id = R.id.dialog_clear_recent_handle_smb_scroll;
                    if (((ScrollView) ViewUtils.findChildViewById(view, id)) != null) {
                        id = R.id.dialog_confirm_msg;
                        if (((TextView) ViewUtils.findChildViewById(view, id)) != null) {
                            LinearLayout outer = (LinearLayout) view;
                            // cancel goes to helper and confirm goes to disabledFlag, through the
                            // (helper, disabledFlag) constructor.
                            return new RecentAccessStore(cancel, confirm);
                        }
                    }
                }
            }
        }
        Errors.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }
    public static void closeQuietly(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        try {
            cursor.close();
        } catch (RuntimeException ignored) {
            // Best-effort close only.
        }
    }

    public static String queryDisplayName(SQLiteDatabase db, String path, int kind) {
        Cursor cursor = null;
        try {
            // Fetches at most one row's display_name for this path and kind. It returns null when
            // no row matches or the query throws.
            cursor = db.query("recent_access",
                    new String[]{"display_name"},
                    "path=? and kind=?",
                    new String[]{path, ErrorMessagesB.kindName(kind)}, null, null, null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // An unreadable row yields no stored name.
        } finally {
            closeQuietly(cursor);
        }
        return null;
    }
    public static RecentAccessStore getInstance(Context context) {
        if (instance == null) {
            synchronized (RecentAccessStore.class) {
                if (instance == null) {
                    // With a null context the application singleton is used. With a context whose
                    // getApplicationContext is null, that context itself is kept.
                    Context source = context != null ? context.getApplicationContext()
                            : FileManagerApplication.instance;
                    if (context == null || source != null) {
                        context = source;
                    }
                    // The second null check inside the lock stops two racing threads from each
                    // building a store.
                    instance = new RecentAccessStore(context);
                }
            }
        }
        return instance;
    }

    public static boolean matchesSmbHost(String path, String host) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(host)
                || !path.regionMatches(true, 0, "smb://", 0, 6)) {
            return false;
        }
        int pathEnd = path.indexOf('/', 6);
        String hostPart = path.substring(6, pathEnd < 0 ? path.length() : pathEnd);
        int userInfo = hostPart.lastIndexOf('@');
        if (userInfo >= 0) {
            hostPart = hostPart.substring(userInfo + 1);
        }
        // A bracketed host loses its brackets and anything after them. An unbracketed host with
        // several colons is kept whole, because only a single colon is read as a port separator.
        if (hostPart.startsWith("[")) {
            int end = hostPart.indexOf(']');
            if (end > 1) {
                hostPart = hostPart.substring(1, end);
            }
        } else {
            int firstColon = hostPart.indexOf(':');
            if (firstColon > 0 && firstColon == hostPart.lastIndexOf(':')) {
                hostPart = hostPart.substring(0, firstColon);
            }
        }
        // The match ignores case and any whitespace around host.
        return !TextUtils.isEmpty(hostPart) && host.trim().equalsIgnoreCase(hostPart);
    }

    // Keeps only the 50 most recently accessed rows of the given kind.
    public static void trimRecords(SQLiteDatabase db, int kind) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select count(*) from recent_access where kind=?",
                    new String[]{ErrorMessagesB.kindName(kind)});
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            // Example: 53 rows of this kind give 3, so the 3 rows with the oldest accessed_at are
            // deleted.
            int remove = cursor.getInt(0) - 50;
            if (remove <= 0) {
                return;
            }
            db.execSQL("delete from recent_access where rowid in (select rowid from recent_access where kind=? order by accessed_at asc limit ?)",
                    new Object[]{ErrorMessagesB.kindName(kind), remove});
        } catch (RuntimeException ignored) {
            // Trimming is best-effort.
        } finally {
            closeQuietly(cursor);
        }
    }

    public java.util.ArrayList getRecentItems(int kind) {
        java.util.ArrayList result = new java.util.ArrayList();
        // Kind 0 and a set disabled flag both yield an empty list without touching the database.
        if (kind == 0 || ((java.util.concurrent.atomic.AtomicBoolean) this.disabledFlag).get()) {
            return result;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = ((ViewDatabaseHelper) this.helper).getReadableDatabase();
        } catch (RuntimeException ignored) {
            // Without a database the list stays empty.
        }
        if (db == null) {
            return result;
        }
        try {
            StringBuilder selection = new StringBuilder();
            selection.append("kind=?");
            java.util.ArrayList selectionArgs = new java.util.ArrayList();
            selectionArgs.add(ErrorMessagesB.kindName(kind));
            String scheme = null;
            if (!android.text.TextUtils.isEmpty(scheme)) {
                selection.append(" and scheme=?");
                selectionArgs.add(scheme);
            }
            // Rows come newest first. The limit "0,50" means offset 0 and at most 50 rows.
            cursor = db.query("recent_access",
                    null,
                    selection.toString(),
                    (String[]) selectionArgs.toArray(new String[selectionArgs.size()]),
                    null, null,
                    "accessed_at desc", "0,50");
            if (cursor == null) {
                return result;
            }
            // The name and scheme columns may be absent (index -1), in which case null and "other"
            // are used. Path, kind and time are read unconditionally.
            int pathIndex = cursor.getColumnIndex("path");
            int kindIndex = cursor.getColumnIndex("kind");
            int timeIndex = cursor.getColumnIndex("accessed_at");
            int nameIndex = cursor.getColumnIndex("display_name");
            int schemeIndex = cursor.getColumnIndex("scheme");
            while (cursor.moveToNext()) {
                String recentPath = cursor.getString(pathIndex);
                // Stored kind text "directory" maps to 2, and any other value maps to 1.
                int normalKind = "directory".equals(cursor.getString(kindIndex)) ? 2 : 1;
                long time = cursor.getLong(timeIndex);
                String name = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
                String itemScheme = schemeIndex >= 0 ? cursor.getString(schemeIndex) : "other";
                result.add(new RecentItem(recentPath, normalKind, time, name, itemScheme));
            }
        } catch (RuntimeException ignored) {
            // A failure partway through reading returns the rows collected so far.
            return result;
        } finally {
            closeQuietly(cursor);
        }
        return result;
    }

    public final SQLiteDatabase getWritableDb() {
        try {
            // Returns null when the database cannot be opened for writing, so callers must check.
            return ((ViewDatabaseHelper) this.helper).getWritableDatabase();
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Needs an instance built with a CueSheetPlayer and a CueTrack. The task is posted to the
     * player's handler, so it runs on that handler's thread.
     */
    @Override
    public final void onSession(final BaseMediaSession completeReason) {
        final CueSheetPlayer cueSheetPlayer = (CueSheetPlayer) this.disabledFlag;
        final CueTrack renderer = (CueTrack) this.helper;
        cueSheetPlayer.handler.post(new RunnableTask(cueSheetPlayer, completeReason, renderer, 1));
    }

    @Override
    public final long length() {
        // The length is the size recorded on the CloudItem, not a value read from the stream.
        return ((CloudItem) this.disabledFlag).size;
    }

    @Override
    public final boolean isSeekable() {
        // Always true, because openStream can start at any offset.
        return true;
    }

    @Override
    public final InputStream openStream(long offset) {
        GoogleDriveClient client = (GoogleDriveClient) this.helper;
        CloudItem item = (CloudItem) this.disabledFlag;
        // Negative offsets are clamped to 0.
        DownloadStream download = client.openDownload(Math.max(0L, offset), item.id);
        // If the server ignored the range, the stream would start at byte 0. It is closed and the
        // read fails rather than returning bytes from the wrong place.
        if (offset > 0L && !download.rangeSupported) {
            download.close();
            Errors.fail("Google Drive did not honor the requested byte range");
            return null;
        }
        return new DriveInputStream(download);
    }

}
