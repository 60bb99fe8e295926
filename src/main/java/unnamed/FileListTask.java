package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Background task that lists the children of a directory node, filters and sorts them
 * and reports the result to the listener.
 */
public final class FileListTask extends BackgroundTask implements CancelSignal {
    // Directory node being listed
    public FileNode node;
    // Parent directory node
    public FileNode parentNode;
    // Requested path
    public String path;
    // Directory content items
    public List items;
    // Result listener
    public AuthState listener;
    // Request callback
    public RequestCallback callback;
    // Context weak reference
    public WeakReference contextRef;
    // Slot controller
    public volatile ServiceConnectionState controller;
    // Finish callback
    public volatile Runnable onFinished;
    // Whether the request callback has been notified
    public volatile boolean started = false;
    // Whether finish callback has been executed
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public static final int NONE = 0;

    /**
     * The context is held weakly so a pending listing does not keep it alive; once it is
     * collected, onPostExecute reports nothing.
     */
    public FileListTask(Context context, AuthState auth, RequestCallback cb) {
        super();
        this.listener = auth;
        this.callback = cb;
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Returns an empty string when the application instance is null, so an AccessException built
     * from it can carry an empty message.
     */
    public static String getAppString(int resId) {
        Context app = FileManagerApplication.instance;
        if (app == null) {
            return "";
        }
        return app.getString(resId);
    }

    @Override
    public final int getLabelRes() {
        return R.string.in_listing;
    }

    /**
     * Expects params[0] as an optional FileNode and params[1] as a String path. Returns null on
     * success or cancellation and a Throwable on failure; onPostExecute casts the result to
     * Throwable.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        // Parameter: params[0] = FileNode (optional), params[1] = String path
        if (params.length < 2) {
            return new AccessException(getAppString(R.string.error_node_not_exist));
        }

        // Extract requested path
        Object pathObj = params[1];
        // A null path is accepted here; it only becomes an error when no FileNode is given either.
        if (pathObj != null && !(pathObj instanceof String)) {
            return new AccessException(getAppString(R.string.error_node_not_exist));
        }
        path = (String) pathObj;

        // Resolve source node: prefer given FileNode, otherwise fallback to path
        Object nodeObj = params[0];
        if (nodeObj == null) {
            // No FileNode provided: use path directly
            if (TextUtils.isEmpty(path)) {
                return new AccessException(getAppString(R.string.error_node_not_exist));
            }
            // fromPath can yield null; the check below turns that into the same not-exist error.
            node = FileNode.fromPath(path);
        } else if (nodeObj instanceof FileNode) {
            node = (FileNode) nodeObj;
        } else {
            return new AccessException(getAppString(R.string.error_node_not_exist));
        }

        if (node == null) {
            return new AccessException(getAppString(R.string.error_node_not_exist));
        }

        // Get parent directory path
        String parentPath = null;
        // A failed parent lookup is not fatal; parentNode stays null, as it does for an empty
        // parent path.
        try {
            parentPath = node.getParentPath();
        } catch (Exception e) {
            parentPath = null;
        }
        parentNode = TextUtils.isEmpty(parentPath) ? null : FileNode.fromPath(parentPath);

        try {
            // SMB nodes cannot be listed without wifi
            FileManagerApplication app = FileManagerApplication.instance;
            // The wifi check runs before listChildren, so an SMB listing without wifi fails
            // without touching the network.
            if (node instanceof SmbFileNode) {
                if (NetworkMonitor.isDisconnected(app)) {
                    return new AccessException(getAppString(R.string.error_no_wifi_connected));
                }
            }

            // List directory contents
            boolean showHidden = app != null &&
                ObjectUtils.getBoolean(app, "KEY:IS:SHOW:HIDDEN", false);
            // Without an application instance, hidden files are not shown.
            items = node.listChildren(showHidden);

            // Cancellation is checked between steps. Returning null on cancel means onPostExecute
            // sees no error.
            if (cancelled) return null;

            // A null listing becomes an empty list and null entries are dropped. A cancel mid-loop
            // leaves a partial list, but the next check returns before it is used.
            if (items != null) {
                // Drop null entries
                List<FileNode> clean = new ArrayList<>();
                for (FileNode item : (List<FileNode>) items) {
                    if (cancelled) break;
                    if (item != null) {
                        clean.add(item);
                    }
                }
                items = clean;
            } else {
                items = new ArrayList<>();
            }

            if (cancelled) return null;

            // Both paths are normalized the same way so the equality test compares like with like.
            String nodePath = PathUtils.normalizePath(PasteRetryTask.pathOf(node));
            String recycleDirPath = PathUtils.normalizePath(StorageUtils.recycleDir);

            // Check if it is the recycle bin directory for special processing
            boolean isRecycleDir = !TextUtils.isEmpty(nodePath) &&
                nodePath.equals(recycleDirPath);

            // Only the recycle directory is filtered, pruned of stale stored entries, and given
            // stored link data.
            if (isRecycleDir) {
                // Any exception in recycle processing is swallowed. The listing is still reported
                // with whatever items held at that point.
                try {
                    List filteredItems = filterItems(items);
                    items = filteredItems;

                    if (cancelled) return null;

                    // Get the stored recycle entries
                    FileManagerApplication ctx = FileManagerApplication.instance;
                    // Without an application instance, recycled stays null: removeStaleEntries
                    // returns at once and every file gets its link data reset.
                    HashMap recycled = null;
                    if (ctx != null) {
                        TypedHolder holder = TypedHolder.getInstance(ctx);
                        recycled = holder.getAllRecycled();
                    }

                    // Delete entries whose files are gone
                    removeStaleEntries(ctx, recycled);

                    // Attach the stored entry data to each local file
                    for (Object obj : items) {
                        if (cancelled) return null;

                        if (!(obj instanceof LocalFileNode)) continue;

                        LocalFileNode file = (LocalFileNode) obj;

                        String fileName = null;
                        try {
                            fileName = file.getName2();
                        } catch (Exception e) {
                            fileName = null;
                        }
                        // Every LocalFileNode leaves this loop with linkTarget, cachedSize and
                        // isLink either all taken from a stored entry or all reset; nameless files
                        // are reset.
                        if (TextUtils.isEmpty(fileName)) {
                            file.linkTarget = null;
                            file.cachedSize = 0;
                            file.isLink = false;
                            continue;
                        }

                        // Check if this file has a stored recycle entry
                        if (recycled != null && recycled.containsKey(fileName)) {
                            // A stored entry is [link target, size], for example {"/a/b", "1024"},
                            // which gives linkTarget "/a/b", cachedSize 1024 and isLink true.
                            String[] info = (String[]) recycled.get(fileName);
                            if (info != null && info.length >= 2) {
                                try {
                                    file.linkTarget = info[0];
                                    // linkTarget is assigned before the parse, so the catch must
                                    // reset it too when the size is not a valid long.
                                    file.cachedSize = Long.parseLong(info[1]);
                                    file.isLink = true;
                                } catch (Exception e) {
                                    // Parse failed, reset link data
                                    file.linkTarget = null;
                                    file.cachedSize = 0;
                                    file.isLink = false;
                                }
                            } else {
                                // Format error, reset
                                file.linkTarget = null;
                                file.cachedSize = 0;
                                file.isLink = false;
                            }
                            continue;
                        }

                        // No stored entry, reset link data
                        file.linkTarget = null;
                        file.cachedSize = 0;
                        file.isLink = false;
                    }
                } catch (Exception e) {
                    // Silent failure for link processing
                }
            }

            if (cancelled) return null;

            // Sort files (background thread)
            FileManagerApplication ctx = FileManagerApplication.instance;
            List fileList = items;
            FileNode fileNode = node;

            if (fileList != null && fileNode != null) {
                // Sorting happens only for autoClose nodes; otherwise the order from listChildren
                // is kept.
                if (fileNode.autoClose) {
                    // Distinguish category/album views (need separate persistent key)
                    Integer depth = null;
                    try { depth = fileNode.depth; } catch (Exception e) {}

                    // Albums, and category items at any depth other than 1, use per-depth sort
                    // settings. A null depth falls back to the global settings, so
                    // depth.intValue() is only reached when depth is non-null.
                    boolean isCategory = false;
                    if (depth != null) {
                        isCategory = (fileNode instanceof AlbumNode) ||
                            (fileNode instanceof CategoryIndexItem && depth.intValue() != 1);
                    }

                    // Load persisted configuration (by depth)
                    SortField sortField = isCategory ?
                        FileSorter.loadSortTypeFor(ctx, depth.intValue()) :
                        FileSorter.loadSortType(ctx);

                    // The direction is chosen with the same per-depth rule as the sort field, so
                    // field and direction always come from the same settings.
                    int isDesc = 0;
                    Integer depth2 = null;
                    try { depth2 = fileNode.depth; } catch (Exception e) {}

                    boolean isCategory2 = false;
                    if (depth2 != null) {
                        isCategory2 = (fileNode instanceof AlbumNode) ||
                            (fileNode instanceof CategoryIndexItem && depth2.intValue() != 1);
                    }
                    isDesc = isCategory2 ?
                        FileSorter.loadSortModeFor(ctx, depth2.intValue()) :
                        FileSorter.loadSortMode(ctx);

                    // Sorts the list in place, still on the background thread.
                    FileSorter.sortFiles(fileList, sortField, isDesc);
                }
            }

        } catch (Throwable e) {
            ViewDialogUtils.rethrowIfError(e);
            // An interrupted listing of a cancelled SMB node is treated as a silent cancellation
            if (cancelled && node instanceof SmbFileNode) {
                Throwable c = e;
                while (c != null) {
                    if (c instanceof InterruptedException) {
                        return null;
                    }
                    c = c.getCause();
                }
            }
            return e;
        }
        return null;
    }

    /**
     * `started` makes the callback's accept run once across startTask and onPostExecute.
     * Completion and release run even if the callback throws.
     */
    @Override
    public final void startTask() {
        try {
            if (!started) {
                started = true;
                RequestCallback cb = callback;
                if (cb != null) {
                    try {
                        cb.onTaskFinished(this);
                    } catch (Exception e) {
                        // Defensive layer: callback dispatch protection
                    }
                }
            }
        } finally {
            try {
                fireCompletion();
            } finally {
                releaseResources();
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // The result must be null or a Throwable.
        Throwable error = (Throwable) result;
        try {
            // Ensure RequestCallback is notified
            if (!started) {
                started = true;
                RequestCallback cb = callback;
                if (cb != null) {
                    try {
                        cb.onTaskFinished(this);
                    } catch (Exception e) {
                        // Defensive layer: callback dispatch protection
                    }
                }
            }

            // Once cancelled, or when the controller is released or owned by another task, nothing
            // is reported; the finally block still releases resources.
            if (!isActive()) {
                return;
            }

            Reference ctxRef = contextRef;
            Context context = (ctxRef == null) ? null : (Context) ctxRef.get();
            if (context == null || FileManagerApplication.instance == null) {
                return;
            }

            final ServiceConnectionState currentController = controller;

            // Action handed to the connection error handler
            DispatchTask2 dispatchTask = (currentController != null) ?
                new DispatchTask2(this, currentController, 11) : null;

            boolean handledByAuth = false;
            if (error != null) {
                // SMB logon failure: hand the path to the listener
                if (error instanceof Exception && SmbFileNode.isLogonFailure((Exception) error)) {
                    String failedPath = null;
                    if (node != null) {
                        try { failedPath = node.getFullPath(); } catch (Exception e) {}
                    }
                    if (!TextUtils.isEmpty(failedPath)) {
                        // If recently checked, don't trigger login again but mark as handled
                        if (SmbServerStore.isRecentlyChecked(failedPath)) {
                            handledByAuth = true;
                        } else {
                            AuthState localAuth = listener;
                            if (localAuth != null && isActive()) {
                                try {
                                    localAuth.openLocation(failedPath);
                                } catch (Exception e) {
                                    // Defensive layer: callback protection
                                }
                                handledByAuth = true;
                            }
                        }
                    }
                }

                // If not handled by authentication, use general error handling path
                if (!handledByAuth) {
                    // A wifi loss at report time replaces the original SMB error with the no-wifi
                    // message.
                    if (node instanceof SmbFileNode) {
                        if (NetworkMonitor.isDisconnected(FileManagerApplication.instance)) {
                            error = new AccessException(getAppString(R.string.error_no_wifi_connected));
                        }
                    }

                    // A false result from handleConnectionError means it did not handle the error,
                    // so a generic error dialog is shown instead.
                    if (isActive() && !AppHelpers.handleConnectionError(context, node, error, dispatchTask)) {
                        // Not handled as a connection error, show simple error dialog
                        ErrorWithHint errorObj = ErrorWithHint.create(context.getString(R.string.error_cannot_list), error);
                        try {
                            ViewDialogUtils.showErrorDialog(context, errorObj);
                        } catch (Exception e) {
                            // If dialog creation fails, silently ignore
                        }
                    }
                }
            }

            // Both branches call onFailed, so any error or auth handling with a non-null node ends
            // in exactly one onFailed.
            if (handledByAuth && node != null) {
                AuthState localAuth = listener;
                if (localAuth != null && isActive()) {
                    try {
                        localAuth.reloadItem(node);
                    } catch (Exception e) {
                        // Defensive layer: callback protection
                    }
                }
            }
            else if (error != null && node != null) {
                AuthState localAuth = listener;
                if (localAuth != null && isActive()) {
                    try {
                        localAuth.reloadItem(node);
                    } catch (Exception e) {
                        // Defensive layer: callback protection
                    }
                }
            }

            // Dispatch completion callback on success
            if (error == null && !handledByAuth && node != null) {
                AuthState localAuth = listener;
                if (localAuth != null && isActive()) {
                    try {
                        localAuth.onFileSelected(node, path, items, parentNode);
                    } catch (Exception e) {
                        // Defensive layer: callback protection
                    }
                }
            }

            // The node is released only after all listener calls have used it.
            FileNode nodeToRelease = node;
            if (nodeToRelease != null) {
                try {
                    nodeToRelease.onRelease();
                } catch (Exception e) {
                }
            }
        } finally {
            releaseResources();
        }
    }

    @Override
    public final void notifyStart() {
        RequestCallback cb = callback;
        if (cb != null) {
            try {
                cb.onTaskStarted(this);
            } catch (Exception e) {
                // Defensive layer: callback protection
            }
        }
    }

    /**
     * Deletes stored recycle entries whose files no longer exist in the recycle directory.
     *
     * @param context application context (for delete operations)
     * @param recycledMap map of recycled items (key=名称, value=[link target, size])
     */
    public final void removeStaleEntries(FileManagerApplication context, HashMap recycledMap) {
        if (context == null || recycledMap == null || recycledMap.isEmpty()) {
            return;
        }

        Set<String> nameKeys = recycledMap.keySet();
        for (String name : nameKeys) {
            if (cancelled) {
                return;
            }

            if (TextUtils.isEmpty(name)) {
                continue;
            }

            // Check if file exists in recycle directory
            File recycleFile = new File(StorageUtils.recycleDir, name);
            if (!recycleFile.exists()) {
                TypedHolder holder = TypedHolder.getInstance(context);
                holder.deleteRecycled(name);
            }
        }
    }

    /** Runs the finish callback at most once. */
    public final void fireCompletion() {
        Runnable finish = onFinished;
        if (finish != null && finished.compareAndSet(false, true)) {
            finish.run();
        }
    }

    /**
     * After this, onPostExecute finds no context and reports nothing.
     */
    public final void clearReferences() {
        listener = null;
        callback = null;
        contextRef = null;
    }

    /**
     * @param list the list of items to filter
     * @return the non-null items whose names are non-empty and not excluded
     */
    public final ArrayList filterItems(List list) {
        ArrayList result = new ArrayList();

        if (list != null) {
            for (FileNode item : (List<FileNode>) list) {
                if (cancelled) {
                    return result;
                }

                String name = null;
                if (item != null) {
                    try { name = item.getName2(); } catch (Exception e) {}
                }
                if (item == null || TextUtils.isEmpty(name) || FileUtils.isExcludedName(name)) {
                    continue;
                }
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Detaches the task from its controller, runs the finish callback and drops all references.
     */
    public final void releaseResources() {
        ServiceConnectionState currentController;
        try {
            currentController = controller;
            if (currentController != null) {
                try {
                    synchronized (currentController) {
                        // Ownership is cleared only if this task still holds it, so a newer task's
                        // claim survives. The lock matches the one isActive uses.
                        if (currentController.owner == this) {
                            currentController.owner = null;
                        }
                    }
                } catch (Exception e) {
                    // Exceptions within synchronized block are silently ignored
                }
            }
        } finally {
            try {
                fireCompletion();
            } finally {
                clearReferences();

                // Purge controller and callback references
                controller = null;
                onFinished = null;

                // Purge data references to avoid memory leaks
                items = null;
                node = null;
                parentNode = null;
                path = null;
            }
        }
    }

    /**
     * Active means not cancelled and either no controller, or a controller that is not released
     * and is owned by this task.
     */
    public final boolean isActive() {
        if (cancelled) {
            return false;
        }
        ServiceConnectionState c = controller;
        if (c == null) {
            return true;
        }
        synchronized (c) {
            return !c.released && c.owner == this;
        }
    }

}
