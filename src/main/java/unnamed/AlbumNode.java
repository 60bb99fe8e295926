package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/*
 * A media album node; its canonical path has the format read by parse(String).
 */
public final class AlbumNode extends LocalFileNode {
    /**
     * Thumbnail path of the album's cover; only listChildren's linkTarget branch refreshes it,
     * from the first result.
     */
    public String coverPath;
    /**
     * Number of children; only the linkTarget branch of listChildren recomputes it, as the size of
     * the result list.
     */
    public int itemCount;
    /**
     * Null selects the linkTarget branch of listChildren; an empty string selects the bucket
     * branch but skips the query, so the album lists nothing.
     */
    public final String bucketId;

    public AlbumNode(File src, int itemCount, String coverPath, int albumId, String bucketId) {
        super(src);

        directory = true;
        this.itemCount  = itemCount;
        this.coverPath = coverPath;
        canonicalPath = "album#" + albumId + "://" + path;
        // depth carries the album id; listChildren passes it to queryFilesByType and getLinkedNode
        // builds a CategoryIndexItem from it.
        depth = albumId;
        this.bucketId = bucketId;

        pinned = true;
        readable = true;
        checkable = false;
        enabledInMenu = true;
    }

    @Override
    public final void delete(CancelSignal cancel, ProgressListener progress) throws AccessException {
        if ((cancel != null) && cancel.isCancelled()) return;
        if (!file.exists()) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
        }
        final List<FileNode> children = listChildren(true);
        for (FileNode child : children) {
            if ((cancel != null) && cancel.isCancelled()) return;
            child.delete(cancel, progress);
            if ((cancel != null) && cancel.isCancelled()) return;
        }
        // Remove the album folder once it is empty
        if ((file != null) && file.exists() && file.isDirectory()) {
            final String[] remainingFiles = file.list();
            // A null result from file.list() also skips removal, so the folder stays.
            if ((remainingFiles != null) && (remainingFiles.length <= 0)) {
                // The path is captured before the folder is deleted and is then handed to
                // totallyDeleteFile.
                final String fpath = path;
                final boolean contentsDeleted = file.delete();
                if (!contentsDeleted) {
                    throw new AccessException(ResourceHelper.getStringRes(R.string.error_delete_fail));
                }
                LocalFileNode.totallyDeleteFile(fpath, true);
            }
        }
    }

    @Override
    public final String getPath() {
        // Returns linkTarget, the absolute path stored by updateFromFile, rather than the
        // inherited path.
        return linkTarget;
    }

    public static final AlbumNode parse(String canonicalPath) {
        /*
         * Path format: album#ALBUM_ID://ALBUM_LOCATION
         */
        if (!canonicalPath.startsWith("album#")) return null;
        int albumId;
        String albumPath;
        try {
            final String albumIdAndPath = canonicalPath.substring("album#".length());
            final int separatorAt = albumIdAndPath.indexOf("://");
            if (separatorAt < 1) return null;
            albumId = Integer.valueOf(albumIdAndPath.substring(0, separatorAt));
            albumPath = albumIdAndPath.substring(separatorAt + "://".length());
            if (TextUtils.isEmpty(albumPath)) return null;
            return new AlbumNode(new File(albumPath), 0, null, albumId, null);
        } catch (Exception ex) {
            return null;            
        }
    }

    @Override
    public final void updateFromFile(File src) {
        super.updateFromFile(src);
        // The directory that listChildren compares each file's parent against.
        linkTarget = src.getAbsolutePath();
    }

    @Override
    public final List listChildren(boolean showHidden) {
        final List<FileNode> results = new ArrayList<FileNode>();
        
        if (bucketId != null) {
            // The set drops paths that appear in more than one row; its iteration order decides
            // the order of the results.
            final HashSet<String> filePathSet = new HashSet<String>();
            if (!TextUtils.isEmpty(bucketId)) {
                final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // The bucket id is bound as a selection argument, not pasted into the SQL.
                final String selection = MediaStoreUtils.buildFileSelection(showHidden).concat(" and bucket_id=?");
                final Context context = FileManagerApplication.instance;
                final ContentResolver resolver = (context == null) ? null : context.getContentResolver();
                if (resolver != null) {
                    final ArrayList<String> columns = new ArrayList<String>();
                    columns.add("_id");
                    columns.add("_data");
                    // relative_path is only requested on API 29 and up, and its column index stays
                    // -1 below that.
                    if (Build.VERSION.SDK_INT >= 29) {
                        columns.add("relative_path");
                    }
                    columns.add("_display_name");
                    Cursor cursor = null;
                    try {
                        cursor = resolver.query(uri, columns.toArray(new String[columns.size()]), selection,
                                new String[]{bucketId}, null);
                    } catch (Exception ex) {
                        // A failed query lists nothing
                    }
                    if (cursor != null) {
                        try {
                            final int idColumn = cursor.getColumnIndex("_id");
                            final int dataColumn = cursor.getColumnIndex("_data");
                            final int relativePathColumn;
                            if (Build.VERSION.SDK_INT >= 29) {
                                relativePathColumn = cursor.getColumnIndex("relative_path");
                            } else {
                                relativePathColumn = -1;
                            }
                            final int displayNameColumn = cursor.getColumnIndex("_display_name");
                            // A path needs either _data or relative_path with _display_name
                            final boolean hasPathColumns = dataColumn >= 0
                                    || (relativePathColumn >= 0 && displayNameColumn >= 0);
                            final ArrayList unresolvedEntries = new ArrayList();
                            final HashSet unresolvedIds = new HashSet();
                            // Rows are read only when a full path can be formed from the columns
                            // present.
                            if (hasPathColumns && cursor.moveToFirst()) {
                                while (!cursor.isAfterLast()) {
                                    final String nextPath = MediaStoreUtils.getFilePathFromCursor(cursor, dataColumn,
                                            relativePathColumn, displayNameColumn);
                                    // Rows with no path are handed to addRowIdOrPath instead of
                                    // being listed.
                                    if (TextUtils.isEmpty(nextPath)) {
                                        MediaStoreUtils.addRowIdOrPath(cursor, idColumn, nextPath,
                                                unresolvedEntries, unresolvedIds);
                                    } else if (!MediaStoreUtils.isInExcludedDir(nextPath)) {
                                        // Only regular files are listed; paths that are not files,
                                        // such as stale or folder entries, go to addRowIdOrPath.
                                        if (new File(nextPath).isFile()) {
                                            filePathSet.add(nextPath);
                                        } else {
                                            MediaStoreUtils.addRowIdOrPath(cursor, idColumn, nextPath,
                                                    unresolvedEntries, unresolvedIds);
                                        }
                                    }
                                    cursor.moveToNext();
                                }
                            }
                        } catch (Exception ex) {
                            // Rows read so far are kept
                        } finally {
                            // Closes the cursor after a full read and after a partial one.
                            MediaStoreUtils.safeQuit(cursor);
                        }
                    }
                }
            }
            final HashSet<String> nonExistentPaths = new HashSet<String>();
            for (String nextFilePath : filePathSet) {
                final File nextFile = new File(nextFilePath);
                // Drops files removed since the query ran.
                if (!nextFile.exists()) {
                    nonExistentPaths.add(nextFilePath);
                    continue;
                }
                // Uses a SafFile when SafFile.canAccess allows the path, and otherwise a plain
                // LocalFileNode.
                final FileNode nextFileItem = SafFile.canAccess(nextFile.getPath()) ? new SafFile(nextFile) : new LocalFileNode(nextFile);
                results.add(nextFileItem);
            }
        }
        else if (!TextUtils.isEmpty(linkTarget)) {
            // depth holds the album id here, and it picks the category to query.
            final Cursor cursor = MediaStoreUtils.queryFilesByType(depth, showHidden);
            final HashSet<String> existingPaths = (HashSet<String>) MediaStoreUtils.getExistingPaths(cursor);
            for (String nextPath : existingPaths) {
                final String nextParentDir = FileUtils.getParentDirectory(nextPath);
                final String nextParentDirWithoutSlashes = FileUtils.stripTrailingSlashes(nextParentDir);
                // Keeps only direct children: the parent directory, with trailing slashes
                // stripped, must equal linkTarget exactly, so files in subfolders are left out.
                if (!TextUtils.equals(linkTarget, nextParentDirWithoutSlashes)) continue;
                final File nextFile = new File(nextPath);
                if (!nextFile.exists()) continue;
                if (!showHidden && nextFile.isHidden()) continue;
                final FileNode nextFileItem = SafFile.canAccess(nextFile.getPath()) ? new SafFile(nextFile) : new LocalFileNode(nextFile);
                results.add(nextFileItem);
            }
            // With results drawn from a HashSet, which file becomes the cover is not fixed from
            // one call to the next.
            itemCount = results.size();
            if (itemCount > 0) {
                coverPath = (results.get(0)).getThumbnailPath();
            }
        }
        return results;
    }

    @Override
    public final FileNode getLinkedNode() {
        return new CategoryIndexItem(depth, 0);
    }
}
