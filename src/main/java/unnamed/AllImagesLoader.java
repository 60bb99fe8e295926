/*
 * Loads the device's MediaStore images one page at a time, newest first, and turns each row that
 * is an existing file into a file node. listChildren resets the paging state and takes a snapshot
 * of it. The static queryPage then works only on that snapshot and copies of its set. commitPage
 * writes the new offset, hasMore flag and seen set back only if the live state still matches the
 * snapshot. The shared offset counts MediaStore rows scanned, not items returned. The seen set
 * holds absolute paths already handed out, so later pages skip them.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jalsabex.filemanager.FileManagerApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class AllImagesLoader extends CategoryIndexItem {
    /**
     * Row offset for the next MediaStore query. It advances by every row read, including rows that
     * were skipped or that produced no item.
     */
    public int offset;
    public boolean hasMore = true;
    /**
     * Absolute paths already returned since the last reset. Guarded by this object's lock,
     * together with offset and hasMore.
     */
    public final HashSet seenPaths;

    public AllImagesLoader(int limit, ArrayList cachedSelection) {
        super(1, limit, true);
        this.seenPaths = new HashSet();
        this.name = ResourceHelper.getStringRes(com.jalsabex.app.R.string.category_all_images);
        this.path = "#category:1:all";
        this.key = "#category:1:all";
        // The caller's list is copied into a new ArrayList, so later changes to it do not reach
        // this loader; null becomes an empty list.
        this.cachedSelection = cachedSelection == null ? new ArrayList() : new ArrayList(cachedSelection);
        this.checkable = false;
    }

    @Override
    public final List listChildren(boolean showHidden) {
        // The reset is done under the lock, so the first page always starts from row 0 with an
        // empty seen set.
        synchronized (this) {
            this.offset = 0;
            this.hasMore = true;
            this.seenPaths.clear();
        }
        LoadState2 loadState;
        synchronized (this) {
            loadState = new LoadState2(this.offset, this.hasMore, this.seenPaths);
        }
        LoadResult loadResult = AllImagesLoader.queryPage(showHidden, loadState);
        // If another thread changed the state between the snapshot and the commit, commitPage
        // rejects the result and an empty list is returned instead.
        return this.commitPage(loadResult) ? new ArrayList(loadResult.items) : new ArrayList();
    }

    /**
     * Compare-and-set on the paging state: the result's starting state must equal the live offset,
     * hasMore and seen set. For example, if the snapshot had offset 0 but another commit already
     * moved offset to 74, this returns false and nothing changes. A null result also returns
     * false.
     */
    public final boolean commitPage(LoadResult loadResult) {
        synchronized (this) {
            if (loadResult == null) {
                return false;
            }
            LoadState2 loadState = loadResult.state;
            if (this.offset == loadState.offset && this.hasMore == loadState.hasMore && this.seenPaths.equals(loadState.seenPaths)) {
                this.offset = loadResult.offset;
                this.hasMore = loadResult.hasMore;
                this.seenPaths.clear();
                this.seenPaths.addAll(loadResult.seenPaths);
                return true;
            }
            return false;
        }
    }

    /**
     * Touches no instance fields; the result carries the original loadState so commitPage can
     * detect concurrent changes.
     */
    public static LoadResult queryPage(boolean showHidden, LoadState2 loadState) {
        HashSet initialSeen = loadState.seenPaths;
        ArrayList items = new ArrayList();
        boolean hasMore = loadState.hasMore;
        int offset = loadState.offset;
        if (!hasMore) {
            // When the state already says no more rows, no query runs and the offset and seen set
            // come back unchanged.
            return new LoadResult(loadState, items, offset, hasMore, initialSeen);
        }
        // A copy, so the caller's set is left alone until commitPage accepts the result.
        HashSet seenPaths = new HashSet(initialSeen);
        int retries = 0;
        while (hasMore) {
            HashSet batchSeen = new HashSet(seenPaths);
            List documentMimeTypes = MediaStoreUtils.DOCUMENT_MIME_TYPES;
            ArrayList<String> paths = new ArrayList<>();
            int queryOffset = Math.max(0, offset);
            // Dedupes paths within this batch's rows; seenPaths itself is only updated when nodes
            // are built below.
            HashSet<String> pageSeen = new HashSet<>();
            pageSeen.addAll(batchSeen);
            // Kept to detect a batch that did not advance the offset, which would otherwise retry
            // the same rows forever.
            int previousOffset = offset;
            int pages = 0;
            boolean moreRows = false;
            // Query pages of up to 37 rows until 36 new image paths are collected or 16 pages were read
            while (paths.size() < 36 && pages < 16) {
                pages++;
                Context context = FileManagerApplication.instance;
                ContentResolver resolver = context == null ? null : context.getContentResolver();
                Cursor cursor = null;
                Context currentContext;
                // With no application context, no resolver or no storage permission, the cursor
                // stays null, zero rows are counted and the page loop stops.
                if (resolver != null && (currentContext = FileManagerApplication.instance) != null
                        && IntentFactory.hasStoragePermission(currentContext.getApplicationContext())) {
                    ArrayList<String> columns = new ArrayList<>();
                    columns.add("_id");
                    columns.add("_data");
                    columns.add("date_modified");
                    if (Build.VERSION.SDK_INT >= 29) {
                        columns.add("relative_path");
                    }
                    columns.add("_display_name");
                    String[] projection = columns.toArray(new String[columns.size()]);
                    String selection = MediaStoreUtils.buildFileSelection(showHidden);
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    try {
                        // Limit 37 is one more than the 36 paths wanted per batch. A full 37-row
                        // cursor is what signals that more rows may follow.
                        Bundle queryArgs = new Bundle();
                        queryArgs.putString("android:query-arg-sql-selection", selection);
                        queryArgs.putString("android:query-arg-sql-sort-order", "date_modified desc, _id desc");
                        queryArgs.putInt("android:query-arg-limit", Math.max(1, 37));
                        queryArgs.putInt("android:query-arg-offset", Math.max(0, queryOffset));
                        // Any query failure is treated like a missing cursor.
                        cursor = resolver.query(uri, projection, queryArgs, null);
                    } catch (Exception e) {
                        cursor = null;
                    }
                }
                int rows = 0;
                boolean more = false;
                if (cursor != null) {
                    ArrayList staleRows = new ArrayList();
                    HashSet staleKeys = new HashSet();
                    try {
                        int count = cursor.getCount();
                        int idColumn = cursor.getColumnIndex("_id");
                        int dataColumn = cursor.getColumnIndex("_data");
                        int relativePathColumn = Build.VERSION.SDK_INT >= 29 ? cursor.getColumnIndex("relative_path") : -1;
                        int nameColumn = cursor.getColumnIndex("_display_name");
                        // A path needs either _data or relative_path together with _display_name
                        if (dataColumn >= 0 || relativePathColumn >= 0 && nameColumn >= 0) {
                            while (cursor.moveToNext()) {
                                // Counts each row consumed, skipped or not, so queryOffset moves
                                // past rows that yield no path.
                                rows++;
                                String path = MediaStoreUtils.getFilePathFromCursor(cursor, dataColumn, relativePathColumn, nameColumn);
                                if (TextUtils.isEmpty(path)) {
                                    MediaStoreUtils.addRowIdOrPath(cursor, idColumn, path, staleRows, staleKeys);
                                    continue;
                                }
                                if (MediaStoreUtils.isInExcludedDir(path)) {
                                    continue;
                                }
                                File file = new File(path);
                                String absolutePath = file.getAbsolutePath();
                                if (!file.isFile()) {
                                    MediaStoreUtils.addRowIdOrPath(cursor, idColumn, path, staleRows, staleKeys);
                                    continue;
                                }
                                if (!pageSeen.add(absolutePath)) {
                                    continue;
                                }
                                paths.add(path);
                                if (paths.size() >= 36) {
                                    // Because rows counts only up to this row, the next query
                                    // resumes right after it and rereads the rest of this cursor.
                                    // For example, with count 37 and the 36th path at position 30,
                                    // the result is 31 < 37, so more is true.
                                    more = cursor.getPosition() + 1 < count || count >= 37;
                                    break;
                                }
                            }
                            // A cursor read to its end with all 37 rows means the table may hold
                            // further rows.
                            if (!more && rows >= 37) {
                                more = true;
                            }
                        }
                    } catch (Exception e) {
                        // A failure mid-cursor stops paging, but the rows counted so far still
                        // advance the offset.
                        more = false;
                    } finally {
                        MediaStoreUtils.safeQuit(cursor);
                    }
                }
                ScanResult scanResult = new ScanResult(rows, more);
                int scanned = scanResult.rowCount;
                queryOffset += scanned;
                moreRows = scanResult.hasMore;
                // A short page (fewer than 37 rows) means the end of the table. A filled batch
                // also stops the loop.
                if (scanned <= 0 || scanned < 37 || paths.size() >= 36) {
                    break;
                }
            }
            if (pages >= 16 && paths.size() >= 36) {
                moreRows = true;
            }
            hasMore = false;
            offset = Math.max(0, queryOffset);
            int size = paths.size();
            for (int index = 0; index < size; index++) {
                String path = paths.get(index);
                LocalFileNode node = null;
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    // The add happens before the exists check, so a path is marked seen even when
                    // the file vanished or node creation failed, and it is not retried later.
                    if (seenPaths.add(file.getAbsolutePath()) && file.exists()) {
                        try {
                            // Paths SafFile.canAccess accepts become SafFile nodes; others become
                            // plain LocalFileNode.
                            if (SafFile.canAccess(file.getPath())) {
                                node = new SafFile(file);
                            } else {
                                node = new LocalFileNode(file);
                            }
                        } catch (Exception e) {
                            node = null;
                        }
                    }
                }
                if (node != null) {
                    items.add(node);
                }
            }
            // Nothing usable in this batch: move on to the next rows, at most three times
            if (items.isEmpty() && moreRows) {
                // No progress in the offset means another pass would read the same rows, so paging
                // stops with hasMore false.
                if (offset <= previousOffset) {
                    break;
                }
                // Empty batches at retries 1 and 2 loop again. The third empty batch falls
                // through, so at most three batches run per call.
                retries++;
                if (retries < 3) {
                    hasMore = moreRows;
                    continue;
                }
            }
            hasMore = moreRows;
            break;
        }
        return new LoadResult(loadState, items, offset, hasMore, seenPaths);
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

}
