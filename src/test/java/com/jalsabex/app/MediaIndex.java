package com.jalsabex.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;
import org.robolectric.Robolectric;

/** The device's media index (MediaStore's "media" provider) for the tests: one SQLite files table the app's queries run on. */
public class MediaIndex extends ContentProvider {
    SQLiteDatabase db;

    /** Registers the index as the device's "media" provider. */
    static MediaIndex install() {
        return Robolectric.setupContentProvider(MediaIndex.class, "media");
    }

    /** Indexes the file as the media scanner would: its path, name, MIME type and the media type that follows. */
    void index(File file, String mime) {
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_display_name", file.getName());
        row.put("mime_type", mime);
        row.put("media_type", mime == null ? 0 : mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2
                : mime.startsWith("video/") ? 3 : 0);
        row.put("_size", file.length());
        row.put("date_modified", file.lastModified() / 1000);
        row.put("bucket_id", file.getParent().toLowerCase().hashCode()); // the folder's album, as MediaStore keys it
        row.put("bucket_display_name", file.getParentFile().getName());
        insert(MediaStore.Files.getContentUri("external"), row);
    }

    /**
     * A media scan of the folder, as the device's media provider keeps its index: each file not yet indexed is
     * indexed with the MIME type of its name, and the rows of files that are gone are dropped.
     */
    void scan(File dir) throws IOException {
        Set<String> indexed = new HashSet<>();
        try (Cursor rows = db.query("files", new String[] {"_data"}, "_data like ?", new String[] {dir.getPath() + "/%"},
                null, null, null)) {
            while (rows.moveToNext()) {
                indexed.add(rows.getString(0));
            }
        }
        for (String path : indexed) {
            if (!new File(path).exists()) db.delete("files", "_data = ?", new String[] {path});
        }
        Files.walkFileTree(dir.toPath(), new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(Path path, BasicFileAttributes attributes) throws IOException {
                File file = path.toFile();
                if (file.isFile() && !indexed.contains(file.getPath())) {
                    String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    index(file, mime != null ? mime : Files.probeContentType(path));
                }
                return FileVisitResult.CONTINUE;
            }

            /** A file or folder that went during the scan is passed over, as the media scanner does. */
            @Override
            public FileVisitResult visitFileFailed(Path path, IOException gone) {
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path path, IOException gone) {
                return FileVisitResult.CONTINUE;
            }
        });
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table files (_id integer primary key, _data text, relative_path text, _display_name text, title text,"
                + " mime_type text, media_type integer default 0, _size integer default 0, date_modified integer default 0,"
                + " date_added integer default 0, bucket_id integer, bucket_display_name text, duration integer, width integer,"
                + " height integer, orientation integer, is_pending integer default 0, parent integer, volume_name text)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The images, audio and video tables are the files of that media type.
        int type = mediaType(uri);
        if (type != 0) selection = "media_type = " + type + (selection == null ? "" : " and (" + selection + ")");
        // A URI that names one item (.../<id>) answers that row only.
        String id = itemId(uri);
        if (id != null) {
            selection = "_id = ?" + (selection == null ? "" : " and (" + selection + ")");
            args = Stream.concat(Stream.of(id), args == null ? Stream.empty() : Arrays.stream(args))
                    .toArray(String[]::new);
        }
        return db.query("files", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", selection, args);
    }

    /** As the device's media provider answers: an item its row's MIME type, a collection its directory type. */
    @Override
    public String getType(Uri uri) {
        if (itemId(uri) != null) {
            try (Cursor row = query(uri, new String[] {"mime_type"}, null, null, null)) {
                return row.moveToFirst() ? row.getString(0) : null;
            }
        }
        return "vnd.android.cursor.dir/" + new String[] {"file", "image", "audio", "video"}[mediaType(uri)];
    }

    /** The media type of a URI's table: 1 images, 2 audio, 3 video, 0 all files. */
    static int mediaType(Uri uri) {
        String path = uri.getPath();
        return path.contains("/images/") ? 1 : path.contains("/audio/") ? 2 : path.contains("/video/") ? 3 : 0;
    }

    /** The id of the one item that a URI names (.../<id>), else null. */
    static String itemId(Uri uri) {
        String id = uri.getLastPathSegment();
        return id != null && id.matches("\\d+") ? id : null;
    }
}
