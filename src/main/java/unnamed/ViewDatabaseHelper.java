/*
 * Creates and migrates an SQLite schema in one of two layouts chosen by variant, and offers static
 * helpers on it. Variant 0 keeps a recycled table and two folder-view tables, and its upgrade
 * moves rows out of older tables before dropping them. Any other variant creates a recent_access
 * table on create and does nothing on upgrade. queryTypeForPath looks up a stored type for a path
 * or its parents, and the upgrade uses copyTableIfExists for its copy step.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Database Helper
 */
public final class ViewDatabaseHelper extends SQLiteOpenHelper {
    public static final int SCHEMA_VERSION = 0;
    /**
     * Selects the schema: 0 means the recycled and folder-view tables, any other value the
     * recent_access table.
     */
    public final int variant;

    public ViewDatabaseHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version, int variant) {
        super(context, name, factory, version);
        this.variant = variant;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        switch (variant) {
            case 0:
                // All three tables are created in one transaction. If any statement throws, the
                // error is swallowed, and endTransaction rolls back because
                // setTransactionSuccessful was never reached.
                db.beginTransaction();
                try {
                    db.execSQL(new StringBuilder()
                            .append("create table if not exists recycled( _id integer primary key autoincrement, ")
                            .append("name text unique, path text, rtime timestamp);").toString());
                    db.execSQL(new StringBuilder()
                            .append("create table if not exists classic_folder_view( _id integer primary key autoincrement, ")
                            .append("path varchar(200) unique, type int);").toString());
                    db.execSQL(new StringBuilder()
                            .append("create table if not exists content_folder_view( _id integer primary key autoincrement, ")
                            .append("path varchar(200) unique, type int);").toString());
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    db.endTransaction();
                }
                return;
            default:
                // This branch runs outside a transaction, and a failure here propagates to the
                // caller.
                db.execSQL("create table if not exists recent_access (path text not null, kind text not null, accessed_at integer not null, "
                             + "display_name text, scheme text not null, primary key (path, kind));");
                // The composite index orders rows by kind, then by accessed_at from newest to
                // oldest.
                db.execSQL("create index if not exists recent_access_kind_time on recent_access(kind, accessed_at desc);");
                return;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (variant) {
            case 0:
                db.beginTransaction();
                try {
                    // The new tables are created first, so the copies below have a target even
                    // when the database never had them.
                    db.execSQL(new StringBuilder()
                            .append("create table if not exists recycled( _id integer primary key autoincrement, ")
                            .append("name text unique, path text, rtime timestamp);").toString());
                    db.execSQL(new StringBuilder()
                            .append("create table if not exists classic_folder_view( _id integer primary key autoincrement, ")
                            .append("path varchar(200) unique, type int);").toString());
                    db.execSQL(new StringBuilder()
                            .append("create table if not exists content_folder_view( _id integer primary key autoincrement, ")
                            .append("path varchar(200) unique, type int);").toString());

                    // Each legacy table maps to its new table through the column names both share.
                    copyTableIfExists(db, "recycle", "recycled", "name,path,rtime");
                    copyTableIfExists(db, "view_type", "classic_folder_view", "path,type");
                    copyTableIfExists(db, "phone_view_type", "content_folder_view", "path,type");

                    // The drops share the transaction with the copies, so if a copy throws, the
                    // rollback leaves the legacy tables in place.
                    db.execSQL("drop table if exists recycle");
                    db.execSQL("drop table if exists view_type");
                    db.execSQL("drop table if exists phone_view_type");
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    db.endTransaction();
                }
                return;
            default:
                return;
        }
    }

    private void onLegacyUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Returns the type stored for the path or its nearest ancestor (up to five levels), else defaultType.
    public static int queryTypeForPath(SQLiteDatabase db, String table, String path, int defaultType) {
        // A null database or an empty table name returns defaultType without querying.
        if (db == null || TextUtils.isEmpty(table)) {
            return defaultType;
        }

        // Walks up from the path, adding one candidate per level for at most five levels. For
        // /a/b/c it adds /a/b/c, /a/b and /a, each passed through normalizeTrailingSeparator, and
        // then stops at the empty remainder.
        int depth = 5;
        ArrayList<String> candidates = new ArrayList<>();

        String currentPath = path;
        while (depth-- > 0 && !TextUtils.isEmpty(currentPath)) {
            String normalized = FileUtils.normalizeTrailingSeparator(currentPath);
            candidates.add(normalized);
            String stripped = FileUtils.stripTrailingSlashes(currentPath);
            // The last slash is searched for in the stripped form; a path with no slash ends the
            // walk after adding itself.
            int slashIndex = stripped.lastIndexOf("/");
            if (slashIndex < 0) {
                break;
            }
            currentPath = currentPath.substring(0, slashIndex);
        }

        int result = defaultType;
        // A null or empty path adds no candidates and returns defaultType.
        if (candidates.isEmpty()) {
            return result;
        }

        // One placeholder per candidate keeps the paths as bound arguments; only the table name is
        // joined into the SQL text.
        StringBuilder placeholders = new StringBuilder("?");
        for (int i = 1; i < candidates.size(); i++) {
            placeholders.append(",?");
        }

        String[] args = new String[candidates.size()];
        candidates.toArray(args);

        Cursor cur = null;
        try {
            // Sorting paths in descending order puts the longer of two nested paths first, so
            // moveToFirst takes the deepest stored match, such as /a/b over /a.
            cur = db.rawQuery(
                    "select type from " + table
                            + " where path in (" + placeholders + ") order by path desc",
                    args);

            if (cur != null) {
                int colIndex = cur.getColumnIndex("type");
                if (colIndex >= 0 && cur.moveToFirst()) {
                    result = cur.getInt(colIndex);
                }
            }
        } catch (Exception ignore) {
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        // Query errors, an empty result and a missing type column all leave result at defaultType.
        return result;
    }

    /**
     * Copies rows only when oldTable exists in sqlite_master; columnList is used on both sides, so
     * both tables need those column names. Insert errors are passed on to the caller.
     */
    public static void copyTableIfExists(SQLiteDatabase db, String oldTable, String newTable,
            String columnList) {
        // If the sqlite_master check itself throws, exists stays false and no copy is attempted.
        boolean exists = false;
        Cursor cur = null;
        try {
            cur = db.rawQuery(
                    "select 1 from sqlite_master where type='table' and name=?",
                    new String[] { oldTable });
            if (cur != null && cur.moveToFirst()) {
                exists = true;
            }
        } catch (Exception ignore) {
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        if (!exists) {
            return;
        }
        // insert or ignore skips rows that would break a unique constraint in newTable instead of
        // failing the whole copy.
        db.execSQL("insert or ignore into " + newTable + " (" + columnList + ") select " + columnList + " from " + oldTable);
    }
}
