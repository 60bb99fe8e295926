/*
 * Walks a storage tree on a background thread, groups non-hidden files into numeric categories,
 * and passes them to the platform media store. requestScan allocates an increasing id under the
 * lock and starts a thread built by createScanThread, which resets the per-scan state.
 * collectMediaFiles does the walk, then registers media files directly or hands the rest to
 * MediaScannerConnection, and posts a completion event when no scanner callback is pending.
 * Cancellation is a shared flag plus thread interruption, checked throughout the walk, and
 * getInstance gives access to one shared instance.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class FileCategoryScanner implements CancelSignal {
    /**
     * Volatile because cancel reads it without the lock; it is replaced each time a scan is
     * started.
     */
    public volatile ScanThread scanThread;
    public volatile boolean cancelled;
    /**
     * Maps a category number from categoryOf to the files found in it. It gets a new map at the
     * start of each walk, so earlier results are dropped.
     */
    public HashMap filesByCategory;
    public HashSet excludedPaths;
    public final Object lock;
    /**
     * Guarded by lock; it grows by one for each scan that is actually started.
     */
    public long lastScanId;
    public final AtomicBoolean running;
    public final AtomicBoolean restartRequested;
    /**
     * Per-thread scan id read by collectMediaFiles; when it is unset on the calling thread, 0 is
     * used for events and callbacks.
     */
    public final ThreadLocal scanId;
    public static volatile FileCategoryScanner instance;
    
    static {
        final String[] array = {"Documents", "Download", "bluetooth", "Documents/sample files"};
        new ArrayList(Arrays.asList(array));
        FileCategoryScanner.instance = null;
    }
    
    /**
     * Maps a file type to a category number: 1 image, 2 audio, 3 either video type, 5 any text,
     * document, compound, e-book or office type, 6 app, and 0 for null or anything else. Numbers 4
     * and 7 are never returned.
     */
    public static int categoryOf(final FileType fileType) {
        if (fileType == null) {
            return 0;
        }
        switch (fileType) {
        default: {
            return 0;
        }
        case IMAGE: {
            return 1;
        }
        case AUDIO: {
            return 2;
        }
        case VIDEO:
        case EXTRAVIDEO: {
            return 3;
        }
        case TEXT:
        case COMMONTEXT:
        case DOCUMENT:
        case COMPOUNDFILE:
        case EBOOK:
        case OFFICEFILE: {
            return 5;
        }
        case APP: {
            return 6;
        }
        }
    }
    
    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static FileCategoryScanner getInstance() {
        if (FileCategoryScanner.instance == null) {
            synchronized (FileCategoryScanner.class) {
                if (FileCategoryScanner.instance == null) {
                    FileCategoryScanner.instance = new FileCategoryScanner();
                }
            }
        }
        return FileCategoryScanner.instance;
    }
    
    public FileCategoryScanner() {
        this.lock = new Object();
        this.running = new AtomicBoolean(false);
        this.restartRequested = new AtomicBoolean(false);
        this.scanId = new ThreadLocal();
        this.filesByCategory = new HashMap();
    }
    
    /**
     * Must run before a new thread starts: clears the restart request, the cancel flag and the
     * excluded paths, and gives the scan an empty result map.
     */
    public final ScanThread createScanThread(final long id) {
        this.restartRequested.set(false);
        StorageUtils.sDefaultFlag = false;
        this.cancelled = false;
        this.excludedPaths = null;
        this.filesByCategory = new HashMap();
        return new ScanThread(this, Strings.concat(id, "demoapp-category-scan-"), id);
    }
    
    public static String getPath(final FileNode fileNode) {
        if (fileNode == null) {
            return null;
        }
        try {
            return fileNode.getPath();
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Trims trailing separators from both the recycle directory and the path, then returns true
     * when the path equals the directory or starts with its normalized form. An empty recycle
     * directory or an empty path gives false, so nothing is excluded until a directory is set.
     */
    public static boolean isInExcludedDir(String removeTrailingSeparator) {
        final String removeTrailingSeparator2 = FileUtils.removeTrailingSeparator(StorageUtils.recycleDir);
        removeTrailingSeparator = FileUtils.removeTrailingSeparator(removeTrailingSeparator);
        return !TextUtils.isEmpty((CharSequence)removeTrailingSeparator2) && !TextUtils.isEmpty((CharSequence)removeTrailingSeparator) && (removeTrailingSeparator.equals(removeTrailingSeparator2) || removeTrailingSeparator.startsWith(FileUtils.normalizeTrailingSeparator(removeTrailingSeparator2)));
    }
    
    /**
     * Returns false as soon as cancellation is seen, leaving partial results in filesByCategory,
     * and true after the media-store phase. Only directories are expanded, so a start node that is
     * a file yields nothing.
     */
    public final boolean collectMediaFiles(final LocalFileNode localFileNode) {
        if (this.isCancelled()) {
            return false;
        }
        this.filesByCategory = new HashMap();
        final LinkedList list = new LinkedList();
        final HashSet set = new HashSet();
        list.add(localFileNode);
        // Breadth-first walk over the directory tree, grouping media files by category
        while (!list.isEmpty()) {
            if (this.isCancelled()) {
                return false;
            }
            final FileNode fileNode = (FileNode) list.poll();
            final String path = getPath(fileNode);
            if (fileNode != null && !isInExcludedDir(path)) {
                Boolean isDirectory = null;
                try {
                    isDirectory = fileNode.isDirectory();
                }
                catch (Exception ex) {}
                // A null from a failed isDirectory call counts as not a directory, so unreadable
                // nodes are dropped.
                if (!Boolean.TRUE.equals(isDirectory)) {
                    continue;
                }
                final String path2 = getPath(fileNode);
                if (isInExcludedDir(path2)) {
                    continue;
                }
                // Local directories that are symbolic links are not followed, which keeps the walk
                // out of link cycles.
                if (fileNode instanceof LocalFileNode && !TextUtils.isEmpty((CharSequence)path2) && FileUtils.isSymbolicLink(new File(path2))) {
                    continue;
                }
                final String path3 = getPath(fileNode);
                String canonicalPath;
                if (TextUtils.isEmpty((CharSequence)path3)) {
                    canonicalPath = null;
                }
                else {
                    // Local nodes are keyed by canonical path, so one directory reached by two
                    // routes is walked once. Other nodes fall back to the path without a trailing
                    // separator.
                    if (fileNode instanceof LocalFileNode) {
                        try {
                            canonicalPath = new File(path3).getCanonicalPath();
                        }
                        catch (Exception ex) {
                            canonicalPath = FileUtils.removeTrailingSeparator(path3);
                        }
                    }
                    else {
                        canonicalPath = FileUtils.removeTrailingSeparator(path3);
                    }
                }
                // Skip directories already visited
                if (!TextUtils.isEmpty((CharSequence)canonicalPath) && !set.add(canonicalPath)) {
                    continue;
                }
                List<FileNode> iterable;
                try {
                    iterable = fileNode.listChildren(true);
                }
                catch (Exception ex2) {
                    continue;
                }
                if (iterable == null) {
                    continue;
                }
                for (final FileNode fileNode2 : iterable) {
                    if (this.isCancelled()) {
                        return false;
                    }
                    if (fileNode2 == null) {
                        continue;
                    }
                    try {
                        if (fileNode2.hidden) {
                            continue;
                        }
                    }
                    catch (Exception ex3) {
                        continue;
                    }
                    Boolean childIsDirectory = null;
                    try {
                        childIsDirectory = fileNode2.isDirectory();
                    }
                    catch (Exception ex4) {}
                    // A child whose type check failed gives null and is neither queued nor
                    // collected.
                    if (Boolean.TRUE.equals(childIsDirectory)) {
                        list.add(fileNode2);
                    }
                    else {
                        if (!Boolean.FALSE.equals(childIsDirectory)) {
                            continue;
                        }
                        // Files are kept only when their category number is in
                        // CategoryIndexItem.appCategories.
                        if (!CategoryIndexItem.appCategories.contains(categoryOf(fileNode2.fileType))) {
                            continue;
                        }
                        final String path4 = getPath(fileNode2);
                        if (TextUtils.isEmpty((CharSequence)path4)) {
                            continue;
                        }
                        // excludedPaths is null after createScanThread, so this filter applies
                        // only once it holds a set.
                        if (this.excludedPaths != null && this.excludedPaths.contains(path4)) {
                            continue;
                        }
                        if (TextUtils.isEmpty((CharSequence)getPath(fileNode2))) {
                            continue;
                        }
                        final int categoryOf = categoryOf(fileNode2.fileType);
                        // Lists are created on first use, so after the walk each key maps to a
                        // non-empty list.
                        if (this.filesByCategory.get(categoryOf) == null) {
                            this.filesByCategory.put(categoryOf, new ArrayList());
                        }
                        ((List) this.filesByCategory.get(categoryOf)).add(fileNode2);
                    }
                }
            }
        }
        // Read on the walking thread, so this is the id stored on that thread, or null.
        final Long currentScanId = (Long) this.scanId.get();
        final ArrayList<String> pathsToScan = new ArrayList<String>();
        boolean registered = false;
        for (final Integer category : (Set<Integer>) this.filesByCategory.keySet()) {
            final List categoryFiles = (List) this.filesByCategory.get((int)category);
            if (categoryFiles != null) {
                if (categoryFiles.size() == 0) {
                    continue;
                }
                // Without the application context nothing can be registered or scanned, and this
                // category's list is left uncleared.
                if (FileManagerApplication.instance == null) {
                    continue;
                }
                for (final Object item : categoryFiles) {
                    final String itemPath = getPath((FileNode)item);
                    if (TextUtils.isEmpty((CharSequence)itemPath)) {
                        continue;
                    }
                    if (MediaStoreUtils.isInExcludedDir(itemPath)) {
                        continue;
                    }
                    FileType fileType = null;
                    if (item != null) {
                        try {
                            fileType = ((FileNode)item).fileType;
                        }
                        catch (Exception ex5) {}
                    }
                    // Media types are registered directly, the rest go to the media scanner
                    if (fileType != null && (FileType.EXTRAVIDEO == fileType || MediaStoreUtils.TYPE_CODES_REVERSED.contains(categoryOf(fileType)))) {
                        try {
                            // A failure to register one file is swallowed; that file is neither
                            // counted as registered nor passed to the scanner.
                            ViewDialogUtils.registerMediaFile((FileNode)item, MediaStoreUtils.getMediaTypeString((FileNode)item), MediaStoreUtils.getMediaTypeCode((FileNode)item), FileManagerApplication.instance);
                            registered = true;
                            continue;
                        }
                        catch (Exception ex6) {
                            continue;
                        }
                    }
                    pathsToScan.add(itemPath);
                }
                // Emptied after processing, so the map keeps its keys but no file nodes.
                categoryFiles.clear();
            }
        }
        boolean scanStarted = false;
        if (!pathsToScan.isEmpty()) {
            final Context context = FileManagerApplication.instance;
            final String[] paths = (String[])pathsToScan.toArray(new String[pathsToScan.size()]);
            scanStarted = true;
            try {
                // A single scanFile call covers every remaining path. The callback gets a counter
                // starting at that path count, plus the scan id. If the call throws, scanStarted
                // falls back to false so a completion event is posted below.
                MediaScannerConnection.scanFile(context, paths, null, new MediaScanCallback(new AtomicInteger(pathsToScan.size()), (currentScanId == null) ? 0L : currentScanId));
            }
            catch (Exception ex7) {
                scanStarted = false;
            }
        }
        // When files were registered and no scan started, the completion event is posted here
        // and the final check is skipped.
        if (registered) {
            if (!scanStarted) {
                ViewDialogUtils.postProgressEvent(1, (currentScanId == null) ? 0L : currentScanId, true);
            }
            scanStarted = true;
        }
        // scanStarted is false here only when nothing was registered and the scanner was not
        // started, for example for an empty tree. So exactly one event is posted in each case
        // where no scanner callback is pending.
        if (!scanStarted) {
            ViewDialogUtils.postProgressEvent(1, (currentScanId == null) ? 0L : currentScanId, true);
        }
        return true;
    }
    
    /**
     * Returns a drawable id looked up by file-type name. Category 5 uses the unknown-type icon,
     * and any unlisted number, 0 and 7 included, gets the generic file icon.
     */
    public static int getCategoryTitleRes(final int category) {
        switch (category) {
            case 1: {
                return ResourceHelper.getDrawableId(FileTypes.lookup("filetype_image"));
            }
            case 2: {
                return ResourceHelper.getDrawableId(FileTypes.lookup("filetype_audio"));
            }
            case 3: {
                return ResourceHelper.getDrawableId(FileTypes.lookup("filetype_video"));
            }
            case 5: {
                return ResourceHelper.getDrawableId(FileTypes.lookup("filetype_unknown"));
            }
            case 6: {
                return ResourceHelper.getDrawableId(FileTypes.lookup("filetype_apk"));
            }
            default: {
                return ResourceHelper.getDrawableId(FileTypes.lookup("file"));
            }
        }
    }
    
    /**
     * Category 7 has a title here even though categoryOf never yields it; 0 and any other unlisted
     * number get the unknown string.
     */
    public static String getCategoryTitle(final int category) {
        switch (category) {
            case 1: {
                return ResourceHelper.getStringRes(R.string.category_image);
            }
            case 2: {
                return ResourceHelper.getStringRes(R.string.category_audio);
            }
            case 3: {
                return ResourceHelper.getStringRes(R.string.category_video);
            }
            case 5: {
                return ResourceHelper.getStringRes(R.string.phone_home_docs);
            }
            case 6: {
                return ResourceHelper.getStringRes(R.string.category_apk);
            }
            case 7: {
                return ResourceHelper.getStringRes(R.string.phone_category_pic_vid);
            }
            default: {
                return ResourceHelper.getStringRes(R.string.unknown);
            }
        }
    }
    
    @Override
    public final int getProgressMessageRes() {
        return R.string.in_scaning;
    }
    
    @Override
    public final boolean cancel() {
        this.cancelled = true;
        final Thread scanThread = this.scanThread;
        if (scanThread != null) {
            scanThread.interrupt();
        }
        return true;
    }
    
    @Override
    public final boolean isCancelled() {
        // Checks the calling thread's interrupt status, so an interrupt sent by cancel is seen
        // only when this runs on the scan thread.
        return this.cancelled || Thread.currentThread().isInterrupted();
    }

    /**
     * Returns the id of the scan it started. While a scan is running it returns the id the next
     * scan would get, without advancing lastScanId. The thread is started outside the lock.
     */
    public final long requestScan() {
        long id;
        ScanThread thread;
        synchronized (this.lock) {
            // A scan is already running: ask for a restart instead of starting another
            if (this.running.get()) {
                this.restartRequested.set(true);
                return this.lastScanId + 1L;
            }
            id = this.lastScanId + 1L;
            this.lastScanId = id;
            this.running.set(true);
            thread = this.scanThread = this.createScanThread(id);
        }
        thread.start();
        return id;
    }
}
