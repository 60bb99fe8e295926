/*
 * Runs a pager of file previews in which each page is a centred group tagged with its item's path,
 * and that path string is the key for every per-item set and map here. instantiateItem builds a
 * group and calls load, which either starts or joins a cache copy, hands remote items to a
 * background task, or calls loadPreview to build the view and session and attach them. bindView
 * makes a group current: its session is activated, the listener is told of the item, and preview
 * schedules a delayed task. The key sets (loading, caching, failed), the loaders and caching-task
 * maps and the pending tokens are shared state. releaseItem, destroyItem, setItems, forget and
 * destroy clear that state for keys that leave the pager.
 */
package unnamed;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.http.MediaStreamProxyService;
import com.jalsabex.filemanager.views.NormalPreview;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PreviewPagerAdapter extends DataSetAdapter {
    /**
     * Items shown by the pager, looked up by index and matched to pages through getItemPath;
     * setItems replaces the list and destroy nulls it.
     */
    public List items;
    /**
     * Fallback preview size, used by loadPreview when neither the group nor the pager has a usable
     * inner size; updateSize writes into this same object.
     */
    public Point targetSize;
    public Activity activity;
    /**
     * Passed to CacheTask as its progress unless the item is exportable; when isBusy reports true,
     * caching of types other than image and common text is refused.
     */
    public ProgressListener previewOptions;
    /**
     * Set only by destroy, and never reset; most entry points return at once when it is true.
     */
    public boolean destroyed;
    public BaseViewPager viewPager;
    /**
     * Group last made current by bindView; cleared when its page is destroyed or forgotten, or its
     * key leaves the list.
     */
    public LinearLayout currentGroup;
    public FileNode currentItem;
    public ViewStateListener listener;
    /**
     * True once onFileChanged has fired for the current group; bindView resets it for each newly
     * current page.
     */
    public boolean listenerNotified;
    /**
     * The four paddings are applied to every PageScrollable previewer and are clamped at zero by
     * setPreviewPadding.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public VideoPreloader preloader;
    /**
     * Copy without nulls, passed to the preloader whenever the selection changes.
     */
    public ArrayList visibleItems;
    /**
     * Key to the session built for that page; releaseLoader removes, detaches and closes it, so
     * each key has at most one live session.
     */
    public final HashMap loaders = new HashMap();
    /**
     * Groups created by instantiateItem and not yet passed to destroyItem; searched by tag to find
     * a page for a key.
     */
    public final HashSet boundViews = new HashSet();
    /**
     * Keys whose group is waiting for layout; waitForLayout uses the result of add to avoid a
     * second wait for one key.
     */
    public final HashSet loadingKeys = new HashSet();
    /**
     * Keys whose page shows the caching placeholder; isCurrent and bindView treat such pages as
     * not ready.
     */
    public final HashSet cachingKeys = new HashSet();
    public final HashSet failedKeys = new HashSet();
    /**
     * Key to the canonical path and listener of its cache copy, so cancelCaching can detach that
     * listener from the running task.
     */
    public final HashMap cachingTasks = new HashMap();
    /**
     * Key to a token object; while a token exists, load and handleError start no second background
     * task for that key.
     */
    public final HashMap pendingTags = new HashMap();
    /**
     * Holds the delayed preview task; pendingKey names the key it was scheduled under.
     */
    public final DelayedTaskScheduler taskQueue = new DelayedTaskScheduler();
    public String pendingKey;

    public PreviewPagerAdapter(Activity activity, ArrayList items, Point targetSize, ProgressListener previewOptions, List visibleItems) {
        this.items = items;
        this.targetSize = targetSize;
        this.activity = activity;
        this.previewOptions = previewOptions;
        // Nulls are dropped from the visible list so the preloader never receives them.
        this.visibleItems = filterNonNull(visibleItems);
    }

    /**
     * Marks a NormalPreview found inside the view as cancelled and drops its context and size
     * view; a null view or a child of another type is left alone.
     */
    public static void resetPreview(View view) {
        if (view != null) {
            View v = view.findViewById(R.id.normal_preview);
            if (v instanceof NormalPreview) {
                NormalPreview p = (NormalPreview) v;
                p.cancelled = true;
                p.context = null;
                p.sizeView = null;
            }
        }
    }

    public static boolean isRemote(FileNode item) {
        // Only StateHolder items can be remote, and only when their display path passes
        // AppUtils.isRemoteUrl.
        return item instanceof StateHolder && AppUtils.isRemoteUrl(FileUtils.getDisplayPath(item));
    }

    /**
     * Gives the key for an item; null for a null item or when getPath throws, so callers must
     * handle a null or empty key.
     */
    public static String getItemPath(FileNode item) {
        if (item == null) {
            return null;
        }
        try {
            return item.getPath();
        } catch (Exception ignored) {
            return null;
        }
    }

    public final int indexOfKey(String key) {
        // Checks the pager's current position first, then scans from the start; for example, with
        // the pager on 4 and item 4 matching, 4 is returned without a scan.
        int currentPos = viewPager == null ? -1 : viewPager.getCurrentItem();
        if (isItemAt(key, currentPos)) {
            return currentPos;
        }
        for (int i = 0; i < items.size(); ++i) {
            if (isItemAt(key, i)) {
                return i;
            }
        }
        // -1 when no item has this path.
        return -1;
    }

    /**
     * Scans forward from start + 1 for the first item of a media kind, 1 for video and 2 for audio
     * or playlist, and returns -1 if none follows.
     */
    public final int findNextOfType(int start, int type) {
        for (int i = start + 1; items != null && i < items.size(); ++i) {
            FileNode file = (FileNode) items.get(i);
            if (file == null) continue;
            try {
                // Directories are skipped; an item that is not dirty is also skipped unless it is
                // both readable and existing, while a dirty item is kept either way.
                if (file.isDirectory() || !file.dirty && !(file.readable && file.isExists())) {
                    continue;
                }
            } catch (Exception ignored) {
                // An item whose checks throw is skipped rather than ending the scan.
                continue;
            }
            String path = FileUtils.getDisplayPath(file);
            if (type == 1 && AppUtils.isVideoFile(path) || type == 2 && AppUtils.isAudioOrPlaylist(path)) {
                return i;
            }
        }
        return -1;
    }

    public static ArrayList filterNonNull(List source) {
        ArrayList out = new ArrayList();
        if (source != null) {
            // Holds the source list's monitor while copying, so writers that lock the same list
            // cannot change it mid-iteration; a null source gives an empty list.
            synchronized (source) {
                for (Object item : source) {
                    if (item != null) {
                        out.add(item);
                    }
                }
            }
        }
        return out;
    }

    public static boolean needsCache(FileNode item) {
        // True only for dirty, non-remote items that FileUtils reports as compressed while their
        // own type is not COMPRESS; any exception gives false.
        if (item != null && item.dirty && !PreviewPagerAdapter.isRemote(item)) {
            try {
                if (item.fileType != FileType.COMPRESS && FileUtils.isCompressedFile(item)) {
                    return true;
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    public final boolean isGroupValid(ViewGroup group, String key) {
        // Key must be non-null; the group must still be attached to a parent and still carry this
        // key, and the activity must be alive and not finishing.
        return !this.destroyed && group != null && group.getParent() != null && key.equals(group.getTag()) && this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed();
    }

    public final boolean isCurrent(FileNode item, String key) {
        // True only when the item is the one whose key tags the current group, that group has
        // content, and the key is neither caching nor failed.
        return !this.destroyed && this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed() && this.currentGroup != null && TextUtils.equals(key, PreviewPagerAdapter.getItemPath(item)) && TextUtils.equals(key, String.valueOf(this.currentGroup.getTag())) && this.currentGroup.getChildCount() > 0 && !this.cachingKeys.contains(key) && !this.failedKeys.contains(key);
    }

    public static boolean isValidSize(Point size) {
        return size.x > 0 && size.y > 0;
    }

    public static Point getInnerSize(View view) {
        // An unlaid or zero-sized view gives (0, 0); otherwise padding is subtracted, so width
        // 1080 with padding 16 on each side gives 1048.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return new Point(0, 0);
        }
        int width = Math.max(0, view.getWidth() - view.getPaddingLeft() - view.getPaddingRight());
        int height = Math.max(0, view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
        return new Point(width, height);
    }

    public final boolean isItemAt(String key, int index) {
        // Out-of-range indexes and a null list give false; key must be non-null.
        return this.items != null && index >= 0 && index < this.items.size() && key.equals(PreviewPagerAdapter.getItemPath((FileNode) this.items.get(index)));
    }

    public final void clearPendingTag(String key) {
        if (!TextUtils.isEmpty(key)) {
            this.pendingTags.remove(key);
        }
    }

    public final BaseMediaSession getCurrentLoader() {
        // The current group's tag is the key of its session in loaders.
        Object tag = this.currentGroup == null ? null : this.currentGroup.getTag();
        if (tag instanceof String) {
            return (BaseMediaSession) this.loaders.get((String) tag);
        }
        return null;
    }

    public final ViewGroup findGroupByTag(String key) {
        if (!TextUtils.isEmpty(key)) {
            for (Object viewObj : this.boundViews) {
                ViewGroup group;
                // Returns the first bound group whose tag equals the key; if several carry it,
                // HashSet iteration order decides which.
                if (!(viewObj instanceof ViewGroup) || !key.equals((group = (ViewGroup) viewObj).getTag())) continue;
                return group;
            }
        }
        return null;
    }

    /** Stops the work for the page that leaves the screen. */
    public final void releaseItem(int position) {
        if (this.destroyed) {
            return;
        }
        List items = this.items;
        if (items != null && position >= 0 && position < items.size()) {
            FileNode item = (FileNode) this.items.get(position);
            String key = PreviewPagerAdapter.getItemPath(item);
            this.clearPendingTag(key);
            // Read before cancelCaching, which removes the key from cachingKeys; a page that was
            // caching has its placeholder cleared.
            boolean wasCaching = this.cachingKeys.contains(key);
            this.cancelCaching(key);
            if (wasCaching) {
                ViewGroup group = this.findGroupByTag(key);
                if (group != null) {
                    group.removeAllViews();
                }
            }
            // The delayed preview is cancelled only when it was scheduled for this item.
            if (!TextUtils.isEmpty(key) && TextUtils.equals(key, this.pendingKey)) {
                this.cancelPending();
            }
            if (TextUtils.equals(key, PreviewPagerAdapter.getItemPath(this.currentItem))) {
                this.currentItem = null;
            }
            BaseMediaSession loader = null;
            if (!TextUtils.isEmpty(key)) {
                loader = (BaseMediaSession) this.loaders.get(key);
            }
            // Sessions are deactivated in every case; a local item's session stays in loaders so
            // bindView can activate it again, while a remote item's session is closed and removed.
            if (loader != null) {
                try {
                    loader.deactivate();
                } catch (Exception ignored) {
                }
                if (PreviewPagerAdapter.isRemote(item)) {
                    this.releaseLoader(key);
                }
            }
        }
    }

    /** Preloads the selected page and starts loading its neighbours. */
    public final void prefetchAround(int position) {
        if (this.destroyed) {
            return;
        }
        List items = this.items;
        if (items != null) {
            VideoPreloader preloader = this.preloader;
            if (preloader != null) {
                // The preloader is synced with the list, the new position and the visible items
                // before neighbours are prefetched.
                preloader.syncItems(items, position, this.visibleItems);
            }
            // Both neighbours go to prefetch, which ignores out-of-range positions and anything
            // but local image files.
            this.prefetch(position - 1);
            this.prefetch(position + 1);
        }
    }

    public final void loadPreview(ViewGroup group, FileNode item, String key) {
        if (item == null || TextUtils.isEmpty(key)) {
            return;
        }
        // A group that was destroyed or retagged, or a dead activity, ends the load here.
        if (!this.isGroupValid(group, key)) {
            return;
        }
        Point point = PreviewPagerAdapter.getInnerSize(group);
        // Size falls back from group to pager to targetSize; for example, a group of 0x0 inside a
        // 1080x1920 pager with no padding gives 1080x1920, and only when both are zero is
        // targetSize clamped at zero used.
        if (!PreviewPagerAdapter.isValidSize(point) && !PreviewPagerAdapter.isValidSize(point = PreviewPagerAdapter.getInnerSize(this.viewPager))) {
            point = this.targetSize == null ? new Point(0, 0) : new Point(Math.max(0, this.targetSize.x), Math.max(0, this.targetSize.y));
        }
        // When the group is not laid out yet, waitForLayout defers the load and this call ends.
        if (this.waitForLayout(group, item, key)) {
            return;
        }
        boolean attached = false;
        PreviewResult preview = null;
        try {
            preview = SubtitleSearch.createPreview(this.activity, item, point, this.preloader, this.indexOfKey(key));
            // The group can become invalid while the preview is built; the new session is then
            // closed, or its view reset, and nothing is attached.
            if (!this.isGroupValid(group, key)) {
                BaseMediaSession loader = (BaseMediaSession) preview.session;
                if (loader != null) {
                    loader.close();
                    return;
                }
                PreviewPagerAdapter.resetPreview((View) preview.view);
                return;
            }
            // Any earlier session for the key is closed first, so loaders never holds two for one
            // page.
            this.releaseLoader(key);
            PreviewPagerAdapter.resetPreview(group);
            group.removeAllViews();
            View view = (View) preview.view;
            if (view != null && preview.size != null) {
                Point size = (Point) preview.size;
                // A positive width uses the preview's own size; otherwise -1 is passed for both
                // dimensions.
                if (size.x > 0) {
                    group.addView(view, size.x, size.y);
                } else {
                    group.addView(view, -1, -1);
                }
                // previewer_id is set on the view only when there is a session; the lookup then
                // finds the view itself or a descendant with that id to apply padding.
                if (preview.session != null) {
                    view.setId(R.id.previewer_id);
                }
                View v = view.findViewById(R.id.previewer_id);
                if (v instanceof PageScrollable) {
                    ((PageScrollable) v).setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
                }
                group.post(new ChildViewRunnable(this, group, view, 0));
                attached = true;
                // Success clears the caching and failed flags, which isCurrent and bindView
                // require.
                this.cachingKeys.remove(key);
                this.failedKeys.remove(key);
                BaseMediaSession loader = (BaseMediaSession) preview.session;
                if (loader != null) {
                    // Registered under the key so advanceAfterLoad can check that this session is
                    // still the one for its page.
                    loader.setListener(new SessionCompletionListener(this, key));
                    this.loaders.put(key, loader);
                    // Only the current page's session is activated here; other pages stay inactive
                    // until bindView makes them current.
                    if (group == this.currentGroup) {
                        loader.activate();
                    }
                }
                // The listener is told and the delayed preview is scheduled only for the current
                // page; pages attached off-screen wait for bindView.
                if (group == this.currentGroup) {
                    if (this.listener != null && group == this.currentGroup) {
                        this.listener.onFileChanged(item);
                        this.listenerNotified = true;
                    }
                    this.preview(this.currentItem);
                }
                return;
            }
            // Without a view or size nothing is attached and no error is reported; the session is
            // closed or the view reset.
            BaseMediaSession loader = (BaseMediaSession) preview.session;
            if (loader != null) {
                loader.close();
                return;
            }
            PreviewPagerAdapter.resetPreview(view);
        } catch (Exception ex) {
            // A preview built but not attached is disposed of; an error after attach keeps the
            // session, but handleError's markFailed still empties the group.
            if (!attached && preview != null) {
                BaseMediaSession loader = (BaseMediaSession) preview.session;
                if (loader != null) {
                    loader.close();
                } else {
                    PreviewPagerAdapter.resetPreview((View) preview.view);
                }
            }
            // Errors for groups that are no longer valid are dropped silently.
            if (this.isGroupValid(group, key)) {
                this.handleError(group, item, key, ex);
            }
        }
    }

    /**
     * Chooses one of three routes: caching for compressed dirty files, loadPreview for other local
     * files, or a background task for remote files.
     */
    public final void load(ViewGroup group, FileNode item, String key) {
        if (this.waitForLayout(group, item, key)) {
            return;
        }
        if (PreviewPagerAdapter.needsCache(item)) {
            // The key moves from failed to caching and the caching layout fills the group until
            // the copy ends.
            this.failedKeys.remove(key);
            this.cachingKeys.add(key);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
            group.addView(LayoutInflater.from(this.activity).inflate(R.layout.preview_caching, null), params);
            boolean exportable = item instanceof CloudFileNode && ((CloudFileNode) item).isExportable();
            CacheCompletionListener cacheListener = new CacheCompletionListener(this, key, group, item);
            String canonicalPath = null;
            if (item != null) {
                try {
                    canonicalPath = item.canonicalPath;
                } catch (Exception ignored) {
                    canonicalPath = null;
                }
            }
            // Recorded before the task starts so cancelCaching can detach this listener even while
            // the task is being joined or created.
            this.cachingTasks.put(key, new CachingEntry(canonicalPath, cacheListener));
            Activity context = this.activity;
            // Exportable items get no progress object, so the busy check below never refuses them.
            ProgressListener progress = exportable ? null : this.previewOptions;
            // Lookup of a running task and start of a new one happen under the lock of
            // CacheManager.class, so other code holding that lock cannot interleave.
            synchronized (CacheManager.class) {
                if (!CacheManager.isActivityGone(context) && item != null) {
                    String cachePath = CacheManager.getCachePath(item);
                    if (!TextUtils.isEmpty(cachePath)) {
                        String sourcePath;
                        try {
                            sourcePath = item.canonicalPath;
                        } catch (Exception ignored) {
                            sourcePath = null;
                        }
                        // Join a caching task that already runs for the same source
                        CacheTask running = TaskRegistry.find(sourcePath);
                        // Joining adds this page's listener at most once and returns; the
                        // CachingEntry stays so cancelCaching can detach it later.
                        if (running != null) {
                            CopyOnWriteArrayList runningListeners = running.listeners;
                            if (!runningListeners.contains(cacheListener)) {
                                runningListeners.add(cacheListener);
                            }
                            return;
                        }
                        File file = new File(cachePath);
                        // Reuse the cached copy when its size and modification time still match
                        if (file.exists()) {
                            String path = file.getPath();
                            if (!TextUtils.isEmpty(path)) {
                                File cached = new File(path);
                                boolean upToDate = false;
                                try {
                                    boolean sizeMatches;
                                    if (!cached.exists()) {
                                        sizeMatches = false;
                                    } else if (item instanceof CloudFileNode && ((CloudFileNode) item).isExportable()) {
                                        sizeMatches = cached.length() > 0L;
                                    } else {
                                        sizeMatches = cached.length() == item.size;
                                    }
                                    if (sizeMatches) {
                                        long modified = item.getLastModified();
                                        // Times are compared in milliseconds: cached 1000500
                                        // against item 1002000 differs by 1500, which is within
                                        // 2000 and counts as up to date; an item time of zero or
                                        // less never counts.
                                        upToDate = modified > 0L && Math.abs(cached.lastModified() - modified) <= 2000L;
                                    }
                                } catch (Exception ignored) {
                                    upToDate = false;
                                }
                                if (upToDate) {
                                    if (!CacheManager.isActivityGone(context)) {
                                        try {
                                            // A fresh copy is handed to the listener at once on
                                            // this thread, and no task is started.
                                            cacheListener.onCached(file.getPath());
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    return;
                                }
                            }
                        }
                        // Starts true so a missing stale file lets the task start.
                        boolean deleted = true;
                        FileType type;
                        try {
                            type = item.fileType;
                        } catch (Exception ignored) {
                            type = null;
                        }
                        // While the progress object is busy, only images and common text may be
                        // cached; other types show an error and fall through to the failure
                        // handling below.
                        if (progress != null && progress.isBusy() && type != FileType.IMAGE && type != FileType.COMMONTEXT) {
                            String title = ResourceHelper.getStringRes(R.string.error_in_caching);
                            String hint = context.getString(R.string.error_option_fail);
                            ErrorWithHint error = new ErrorWithHint(title, 3, hint);
                            if (!CacheManager.isActivityGone(context)) {
                                ErrorReporter.show(context, error);
                            }
                        } else {
                            // A stale copy is removed, recursively for a directory; deleted is
                            // true only if nothing remains at the path.
                            if (file.exists()) {
                                try {
                                    if (file.isDirectory()) {
                                        FileUtils.deleteRecursively(file, null, null);
                                    } else {
                                        file.delete();
                                    }
                                    deleted = !file.exists();
                                } catch (Exception ignored) {
                                    deleted = false;
                                }
                            }
                            if (!deleted) {
                                if (!CacheManager.isActivityGone(context)) {
                                    String title = ResourceHelper.getStringRes(R.string.error_cache_fail);
                                    String hint = context.getString(R.string.error_option_fail);
                                    ErrorReporter.show(context, new ErrorWithHint(title, 3, hint));
                                }
                            } else if (!CacheManager.isActivityGone(context)) {
                                ArrayList list = new ArrayList();
                                list.add(item);
                                CacheTask task = null;
                                try {
                                    // The task copies the single item into the cache path and
                                    // reports to this page's listener.
                                    task = new CacheTask(context, progress, list, new LocalFileNode(file), cacheListener);
                                    // Asynchronous tasks run on CacheManager's executor;
                                    // synchronous ones are prepared, registered under their key
                                    // and under "TASK:CACHE", and run on this thread.
                                    if (!task.synchronous) {
                                        task.executeOnExecutor(CacheManager.executor);
                                        return;
                                    }
                                    task.prepare();
                                    TaskRegistry.register(task.key, task);
                                    TaskRegistry.register("TASK:CACHE", task);
                                    task.runNow();
                                    return;
                                } catch (RuntimeException ex) {
                                    if (task != null) {
                                        task.prepare();
                                        TaskRegistry.register(task.key, task);
                                        TaskRegistry.register("TASK:CACHE", task);
                                        task.runNow();
                                    }
                                    if (!CacheManager.isActivityGone(context)) {
                                        ErrorReporter.show(context, ErrorWithHint.fromException(ResourceHelper.getStringRes(R.string.error_cache_fail), ex));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Caching did not start
            if (key.equals(group.getTag())) {
                // Removes the entry only if it still holds this listener, then marks the page
                // failed.
                this.removeCachingTask(key, cacheListener);
                this.handleError(group, item, key, null);
            }
            return;
        }
        if (!PreviewPagerAdapter.isRemote(item)) {
            this.loadPreview(group, item, key);
            return;
        }
        Object token = null;
        // A token already stored for the key means a background load or retry is already in
        // flight, so nothing new starts.
        if (!TextUtils.isEmpty(key) && !this.pendingTags.containsKey(key)) {
            token = new Object();
            this.pendingTags.put(key, token);
        }
        if (token != null) {
            RemoteLoadTask task = new RemoteLoadTask(this, key, item, group, token);
            BackgroundTask.EXECUTOR.execute(task);
        }
    }

    /**
     * Moves the pager past a page whose session has finished; calls from other threads are
     * re-posted to the pager's thread.
     */
    public final void advanceAfterLoad(String key, BaseMediaSession loader) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (this.viewPager != null) {
                this.viewPager.post(new AdvanceAfterLoadRunnable(this, key, loader, 0));
            }
            return;
        }
        // Stale calls are ignored: the adapter must still own the pager, the key must tag the
        // current group, and loader must still be the session registered for it.
        if (this.destroyed || TextUtils.isEmpty(key) || this.viewPager == null || this.viewPager.getAdapter() != this || this.items == null || this.items.isEmpty() || this.currentGroup == null || !key.equals(this.currentGroup.getTag()) || this.loaders.get(key) != loader) {
            return;
        }
        int index = this.indexOfKey(key);
        int nextIndex = -1;
        // The last item never advances; video moves to the next video, audio or playlist to the
        // next such item, and anything else to index + 1. For example, with [a.mp4, b.txt, c.mp4]
        // at 0 the pager goes to 2.
        if (index >= 0 && this.items != null && index < this.items.size() - 1) {
            FileNode file = (FileNode) this.items.get(index);
            if (AppUtils.isVideoFile(FileUtils.getDisplayPath(file))) {
                nextIndex = this.findNextOfType(index, 1);
            } else if (AppUtils.isAudioOrPlaylist(FileUtils.getDisplayPath(file))) {
                nextIndex = this.findNextOfType(index, 2);
            } else {
                nextIndex = index + 1;
            }
        }
        if (nextIndex >= 0) {
            this.viewPager.setCurrentItem(nextIndex);
        }
    }

    /** Defers loading until the group has been laid out with a usable size. */
    public final boolean waitForLayout(ViewGroup group, FileNode item, String key) {
        if (!PreviewPagerAdapter.isValidSize(PreviewPagerAdapter.getInnerSize(group)) && group != null && this.viewPager != null) {
            int pagerWidth = this.viewPager.getWidth() > 0 ? this.viewPager.getWidth() : this.viewPager.getMeasuredWidth();
            int pagerHeight = this.viewPager.getHeight() > 0 ? this.viewPager.getHeight() : this.viewPager.getMeasuredHeight();
            // An unmeasured pager gives no wait; the caller then uses its fallback size.
            if (pagerWidth > 0 && pagerHeight > 0) {
                int horizontalPadding = this.viewPager.getPaddingLeft() + this.viewPager.getPaddingRight();
                int verticalPadding = this.viewPager.getPaddingTop() + this.viewPager.getPaddingBottom();
                // When padding eats the whole pager, for example width 1080 with 540 on each side,
                // waiting cannot help, so false is returned.
                if (pagerWidth <= horizontalPadding || pagerHeight <= verticalPadding) {
                    return false;
                }
                // An invalid group also returns true so the caller stops; add returning false
                // means a wait for this key is already pending.
                if (!this.isGroupValid(group, key) || !this.loadingKeys.add(key)) {
                    return true;
                }
                group.requestLayout();
                if (this.viewPager != null) {
                    this.viewPager.requestLayout();
                }
                // The one-element array lets the listener and the posted runnable share, and later
                // remove, the same listener instance.
                View.OnLayoutChangeListener[] pending = new View.OnLayoutChangeListener[1];
                group.addOnLayoutChangeListener(pending[0] = new LayoutWaitListener(this, key, group, pending, item));
                group.post(new LayoutWaitRunnable(this, key, group, pending, item));
                return true;
            }
            return false;
        }
        return false;
    }

    public final void handleError(ViewGroup group, FileNode item, String key, Throwable error) {
        // The page is marked failed and emptied before any dialog, retry or listener call.
        this.markFailed(group, key);
        if (item instanceof CloudFileNode) {
            CloudFileNode cloud = (CloudFileNode) item;
            if (cloud.isExportable()) {
                Activity context = this.activity;
                AutoAdvanceRunnable onDismiss = new AutoAdvanceRunnable(0, this);
                // With an unusable activity the page stays failed and neither dialog nor listener
                // is used.
                if (!ActivityUtils.isUsable(context)) {
                    return;
                }
                CodedIOException coded = null;
                Throwable cause = error;
                // Walks the cause chain for a CodedIOException, at most 12 links, and stops if a
                // throwable is its own cause.
                for (int i = 0; cause != null && i < 12; i++) {
                    if (cause instanceof CodedIOException) {
                        coded = (CodedIOException) cause;
                        break;
                    }
                    Throwable next = cause.getCause();
                    if (next == cause) {
                        break;
                    }
                    cause = next;
                }
                int messageId;
                if (coded != null) {
                    // Codes 5, 8 and 9 share one message; 0, 1, 2 and 7 each have their own; any
                    // other code, or no coded cause, gives the generic failure message.
                    int code = StringUtil.classifyError(coded.errorCode);
                    switch (code) {
                        case 0:
                            messageId = R.string.google_drive_preview_auth_required;
                            break;
                        case 1:
                            messageId = R.string.google_drive_selection_required;
                            break;
                        case 2:
                            messageId = R.string.google_drive_preview_permission_denied;
                            break;
                        case 5:
                            messageId = R.string.google_drive_preview_network_failed;
                            break;
                        case 7:
                            messageId = R.string.google_drive_preview_too_large;
                            break;
                        case 8:
                        case 9:
                            messageId = R.string.google_drive_preview_network_failed;
                            break;
                        default:
                            messageId = R.string.google_drive_preview_failed;
                            break;
                    }
                } else {
                    messageId = R.string.google_drive_preview_failed;
                }
                String message = context.getString(messageId);
                // The primary button runs DriveOpenAction on the item; cancelling runs
                // AutoAdvanceRunnable through CancelAction.
                DriveOpenAction action = new DriveOpenAction(context, cloud, 1);
                CancelAction onCancel = new CancelAction(onDismiss);
                MessageDialog dialog = new MessageDialog(context, message, action, onCancel);
                dialog.setButtonText(R.string.google_drive_open_with_google);
                TextView cancelButton = dialog.cancelButton;
                if (cancelButton != null) {
                    cancelButton.setText(R.string.cancel);
                }
                // When the dialog cannot be shown, a toast replaces it and the cancel path runs
                // directly.
                if (!dialog.show()) {
                    Toast.makeText(context, R.string.google_drive_preview_failed, 1).show();
                    try {
                        onDismiss.run();
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
        }
        Object token = null;
        // StateHolder items get one background retry per key while its token is held; other items,
        // or a retry already in flight, go to onOpenFailed.
        if (item instanceof StateHolder && !TextUtils.isEmpty(key)) {
            if (!this.pendingTags.containsKey(key)) {
                token = new Object();
                this.pendingTags.put(key, token);
            }
        }
        if (token != null) {
            RemoteRetryTask task = new RemoteRetryTask(this, key, item, group, token);
            BackgroundTask.EXECUTOR.execute(task);
            return;
        }
        if (this.listener != null) {
            this.listener.onOpenFailed(item, false);
        }
    }

    public final void markFailed(ViewGroup group, String key) {
        // Failed and caching exclude each other: the key leaves caching as it enters failed.
        this.cachingKeys.remove(key);
        this.failedKeys.add(key);
        if (group != null) {
            group.removeAllViews();
        }
        // A delayed preview scheduled for this key is dropped.
        if (TextUtils.equals(key, this.pendingKey)) {
            this.cancelPending();
        }
    }

    public final void cancelCaching(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Entry and flag go first, so a missing entry still clears the caching state.
            CachingEntry entry = (CachingEntry) this.cachingTasks.remove(key);
            this.cachingKeys.remove(key);
            if (entry != null) {
                String path = entry.path;
                CacheCompletionListener cacheListener = entry.listener;
                if (!TextUtils.isEmpty(path)) {
                    // The running task is found by canonical path, and only this page's listener
                    // is detached from it.
                    CacheTask task = TaskRegistry.find(path);
                    if (task != null) {
                        CopyOnWriteArrayList taskListeners = task.listeners;
                        taskListeners.remove(cacheListener);
                        // Cancel the task once nobody waits for it any more
                        if (taskListeners.isEmpty()) {
                            // A task joined by another page keeps running until its last listener
                            // leaves.
                            task.cancel();
                        }
                    }
                }
            }
        }
    }

    public final void cancelPending() {
        if (!TextUtils.isEmpty(this.pendingKey)) {
            // Cancels by key and then everything, leaving no delayed task and no pendingKey.
            this.taskQueue.cancel(this.pendingKey);
        }
        this.taskQueue.cancelAll();
        this.pendingKey = null;
    }

    public final void removeCachingTask(String key, CacheCompletionListener listener) {
        CachingEntry entry = (CachingEntry) this.cachingTasks.get(key);
        // Removal only when the entry still holds this listener, so a newer entry for the same key
        // survives.
        if (entry != null && entry.listener == listener) {
            this.cachingTasks.remove(key);
        }
    }

    public final void focusCurrentChild() {
        View child;
        if (this.destroyed || this.currentGroup == null || this.currentGroup.getChildCount() <= 0) {
            return;
        }
        LinearLayout g = this.currentGroup;
        if ((child = g.getChildAt(0)) == null) {
            return;
        }
        // The runnable is posted rather than run, so it acts after the current pass on the view's
        // thread.
        g.post(new ChildViewRunnable(this, g, child, 0));
    }

    /**
     * Clears all state for a key, including its session, and empties every bound view carrying it;
     * unlike destroyItem the views stay in boundViews.
     */
    public final void forget(String key) {
        View v;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.loadingKeys.remove(key);
        this.cachingKeys.remove(key);
        this.failedKeys.remove(key);
        this.clearPendingTag(key);
        this.releaseLoader(key);
        for (Object viewObj : this.boundViews) {
            if (!(viewObj instanceof View) || !key.equals((v = (View) viewObj).getTag())) continue;
            PreviewPagerAdapter.resetPreview(v);
            if (!(v instanceof ViewGroup)) continue;
            ((ViewGroup) v).removeAllViews();
        }
        // Forgetting the current page also drops its pending preview and the current references.
        if (this.currentGroup != null && key.equals(this.currentGroup.getTag())) {
            this.cancelPending();
            this.currentItem = null;
            this.currentGroup = null;
        }
    }

    public final void releaseLoader(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Also clears loadingKeys, so a later load can wait for layout again.
            this.loadingKeys.remove(key);
            BaseMediaSession loader = (BaseMediaSession) this.loaders.remove(key);
            if (loader != null) {
                // The listener is detached before close, so the closed session no longer reports
                // to this adapter.
                loader.setListener(null);
                loader.close();
            }
        }
    }

    public final void preview(FileNode item) {
        // Every case that cannot preview ends by cancelling any pending task, so a stale delayed
        // preview never runs.
        if (this.destroyed || this.activity == null || item == null) {
            this.cancelPending();
            return;
        }
        try {
            if (item.isDirectory()) {
                this.cancelPending();
                return;
            }
        } catch (Exception ignored) {
            this.cancelPending();
            return;
        }
        String key = PreviewPagerAdapter.getItemPath(item);
        // Only the item shown by the current, ready page is scheduled.
        if (TextUtils.isEmpty(key) || !this.isCurrent(item, key)) {
            this.cancelPending();
            return;
        }
        // If a task for the same key is still queued, it is kept rather than restarted.
        if (TextUtils.equals(key, this.pendingKey)) {
            DelayedTaskScheduler taskQueue = this.taskQueue;
            boolean scheduled;
            if (key == null) {
                scheduled = false;
            } else {
                // pendingTasks is read under its own lock, as the scheduler shares it.
                synchronized (taskQueue.pendingTasks) {
                    scheduled = taskQueue.pendingTasks.containsKey(key);
                }
            }
            if (scheduled) {
                return;
            }
        }
        this.cancelPending();
        this.pendingKey = key;
        // Scheduled under the key so cancelPending can cancel it by name.
        this.taskQueue.schedule(new DelayedPreviewTask(this, key, 0), key);
    }

    /**
     * Loads a neighbour early only when it is a local, non-cached image file with no session, wait
     * or caching already running, and its group exists but is empty.
     */
    public final void prefetch(int position) {
        if (this.items == null || position < 0 || position >= this.items.size()) {
            return;
        }
        FileNode item = (FileNode) this.items.get(position);
        if (item == null || PreviewPagerAdapter.isRemote(item) || PreviewPagerAdapter.needsCache(item) || !AppUtils.isImageExtension(AppUtils.getExtension(FileUtils.getDisplayPath(item)))) {
            return;
        }
        String key = PreviewPagerAdapter.getItemPath(item);
        if (TextUtils.isEmpty(key) || this.loaders.containsKey(key) || this.loadingKeys.contains(key) || this.cachingKeys.contains(key)) {
            return;
        }
        ViewGroup group = this.findGroupByTag(key);
        if (group != null && group.getChildCount() <= 0) {
            this.load(group, item, key);
        }
    }

    public final void setItems(List items, List visibleItems) {
        if (this.destroyed) {
            return;
        }
        // Builds the key set of the new list, then drops state for every key not in it; surviving
        // keys keep their sessions, flags and tokens.
        HashSet failedKeys = this.failedKeys;
        HashSet cachingKeys = this.cachingKeys;
        HashSet loadingKeys = this.loadingKeys;
        HashSet current = new HashSet();
        if (items != null) {
            for (FileNode item : (List<FileNode>) items) {
                String key = PreviewPagerAdapter.getItemPath(item);
                if (TextUtils.isEmpty(key)) continue;
                current.add(key);
            }
        }
        // Each pass iterates over a copy, since cancelCaching, clearPendingTag and releaseLoader
        // remove from the collection being scanned.
        ArrayList snapshot = new ArrayList(loadingKeys);
        int n = snapshot.size();
        int i = 0;
        while (i < n) {
            String key = (String) snapshot.get(i);
            if (!current.contains(key)) {
                loadingKeys.remove(key);
            }
            ++i;
        }
        snapshot = new ArrayList(cachingKeys);
        int n2 = snapshot.size();
        i = 0;
        while (i < n2) {
            String key = (String) snapshot.get(i);
            if (!current.contains(key)) {
                this.cancelCaching(key);
            }
            ++i;
        }
        snapshot = new ArrayList(failedKeys);
        int n3 = snapshot.size();
        i = 0;
        while (i < n3) {
            String key = (String) snapshot.get(i);
            if (!current.contains(key)) {
                failedKeys.remove(key);
            }
            ++i;
        }
        snapshot = new ArrayList(this.pendingTags.keySet());
        int n4 = snapshot.size();
        i = 0;
        while (i < n4) {
            String key = (String) snapshot.get(i);
            if (!current.contains(key)) {
                this.clearPendingTag(key);
            }
            ++i;
        }
        snapshot = new ArrayList(this.loaders.keySet());
        int n5 = snapshot.size();
        i = 0;
        while (i < n5) {
            String key = (String) snapshot.get(i);
            if (!current.contains(key)) {
                this.releaseLoader(key);
            }
            ++i;
        }
        // Groups whose key left the list are reset and emptied but remain in boundViews until
        // destroyItem removes them.
        Iterator iterator = this.boundViews.iterator();
        while (iterator.hasNext()) {
            View v = (View) iterator.next();
            Object tagObj = v == null ? null : v.getTag();
            if (!(tagObj instanceof String) || current.contains(tagObj)) continue;
            PreviewPagerAdapter.resetPreview(v);
            if (!(v instanceof ViewGroup)) continue;
            ((ViewGroup) v).removeAllViews();
        }
        // A current group whose key left the list stops being current.
        if (this.currentGroup != null && this.currentGroup.getTag() instanceof String && !current.contains(this.currentGroup.getTag())) {
            this.currentGroup = null;
        }
        this.items = items;
        this.visibleItems = PreviewPagerAdapter.filterNonNull(visibleItems);
        // The single observer is notified under the adapter's lock, then the observable's
        // registered observers.
        synchronized (this) {
            DataSetObserver observer = this.observer;
            if (observer != null) {
                observer.onChanged();
            }
        }
        this.observable.notifyChanged();
    }

    public final void setPreviewPadding(int left, int top, int right, int bottom) {
        // Negative values become zero; previewers attached later get the same values in
        // loadPreview.
        this.paddingLeft = Math.max(0, left);
        this.paddingTop = Math.max(0, top);
        this.paddingRight = Math.max(0, right);
        this.paddingBottom = Math.max(0, bottom);
        for (Object viewObj : this.boundViews) {
            ViewGroup group;
            int i;
            if (!(viewObj instanceof ViewGroup)) continue;
            for (i = 0; i < (group = (ViewGroup) viewObj).getChildCount(); ++i) {
                View v;
                View child = group.getChildAt(i);
                if (child == null || !((v = child.findViewById(R.id.previewer_id)) instanceof PageScrollable)) continue;
                ((PageScrollable) v).setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
            }
        }
    }

    /**
     * Writes into the Point passed to the constructor, so that caller's object changes too; after
     * destroy nothing happens.
     */
    public final void updateSize(Point size) {
        if (this.destroyed || this.targetSize == null) {
            return;
        }
        this.targetSize.x = size.x;
        this.targetSize.y = size.y;
    }

    /**
     * Makes the page of an item: a group tagged with the item's key, added to the pager, into
     * which the item's preview loads.
     */
    @Override
    public final Object instantiateItem(BaseViewPager pager, int position) {
        // The pager is remembered even when no page is made.
        this.viewPager = pager;
        if (this.destroyed || this.activity == null || this.items == null || position < 0 || position >= this.items.size()) {
            return null;
        }
        FileNode item = (FileNode) this.items.get(position);
        String key = PreviewPagerAdapter.getItemPath(item);
        LinearLayout group = new LinearLayout(this.activity);
        group.setGravity(Gravity.CENTER);
        // The key may be null or empty; such a page stays empty because load is skipped.
        group.setTag(key);
        pager.addView(group, new ViewGroup.LayoutParams(-1, -1));
        this.boundViews.add(group);
        if (item != null && !TextUtils.isEmpty(key)) {
            this.load(group, item, key);
        }
        return group;
    }

    /**
     * Makes the page the current one: its session is activated, the listener hears of its item
     * once it shows content, and the delayed preview is scheduled.
     */
    @Override
    public final void bindView(BaseViewPager pager, Object obj) {
        // Binding the group that is already current does nothing.
        this.viewPager = pager;
        if (this.destroyed || !(obj instanceof LinearLayout) || obj == this.currentGroup) {
            return;
        }
        LinearLayout group = (LinearLayout) obj;
        this.currentGroup = group;
        Object tag = group.getTag();
        String key = tag instanceof String ? (String) tag : null;
        int index = key == null ? -1 : this.indexOfKey(key);
        // The current item is found by key, so it follows list changes; a key not in the list
        // leaves it null.
        this.currentItem = index >= 0 ? (FileNode) this.items.get(index) : null;
        this.listenerNotified = false;
        BaseMediaSession loader = key == null ? null : (BaseMediaSession) this.loaders.get(key);
        if (loader != null) {
            loader.activate();
        }
        // A page still caching, failed or empty is not announced here; loadPreview announces it
        // when the preview is attached.
        if (this.currentItem != null && group.getChildCount() > 0 && !this.cachingKeys.contains(key) && !this.failedKeys.contains(key)) {
            if (this.listener != null) {
                this.listener.onFileChanged(this.currentItem);
                this.listenerNotified = true;
            }
            this.preview(this.currentItem);
        }
    }

    /**
     * Clears every piece of state for the page's key, closes its session and removes the group
     * from the pager.
     */
    @Override
    public final void destroyItem(BaseViewPager pager, Object object) {
        if (!(object instanceof View)) {
            return;
        }
        View view = (View) object;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String key = (String) tag;
            this.loadingKeys.remove(key);
            this.cachingKeys.remove(key);
            this.failedKeys.remove(key);
            this.clearPendingTag(key);
            this.cancelCaching(key);
            this.releaseLoader(key);
        }
        PreviewPagerAdapter.resetPreview(view);
        this.boundViews.remove(view);
        // Destroying the current page also cancels its delayed preview.
        if (view == this.currentGroup) {
            this.cancelPending();
            this.currentItem = null;
            this.currentGroup = null;
        }
        pager.removeView(view);
    }

    @Override
    public final int getCount() {
        // After destroy the pager sees no pages.
        if (!this.destroyed) {
            List items = this.items;
            if (items != null) {
                return items.size();
            }
        }
        return 0;
    }

    public final void destroy() {
        // Set first, so calls that check it during teardown return at once.
        this.destroyed = true;
        // Keys are copied because cancelCaching removes entries from the map.
        ArrayList keys = new ArrayList(this.cachingTasks.keySet());
        int n = keys.size();
        for (int i = 0; i < n; ++i) {
            this.cancelCaching((String) keys.get(i));
        }
        this.cancelPending();
        HashSet views = this.boundViews;
        for (View v : (HashSet<View>) views) {
            PreviewPagerAdapter.resetPreview(v);
        }
        views.clear();
        this.loadingKeys.clear();
        this.cachingKeys.clear();
        this.failedKeys.clear();
        this.pendingTags.clear();
        HashMap loaders = this.loaders;
        // Each session is detached and closed; one that throws does not stop the others.
        for (BaseMediaSession loader : (Collection<BaseMediaSession>) loaders.values()) {
            if (loader == null) continue;
            try {
                loader.setListener(null);
                loader.close();
            } catch (Exception ignored) {
            }
        }
        loaders.clear();
        this.currentGroup = null;
        this.currentItem = null;
        // Unused proxy tokens are pruned; when no proxy work remains active, the proxy service is
        // asked to stop once idle.
        StreamProxyServer.pruneUnusedTokens();
        if (!StreamProxyServer.cleanupAndCheckActive()) {
            // Runs while activity is still set, before the references are nulled below.
            MediaStreamProxyService.requestStopWhenIdle(this.activity);
        }
        if (this.preloader != null) {
            this.preloader.release();
            this.preloader = null;
        }
        this.items = null;
        this.targetSize = null;
        this.activity = null;
        this.previewOptions = null;
        this.viewPager = null;
        this.listener = null;
    }

    /**
     * Routes key codes to the current session: 19 and 92 move back, 20 and 93 move forward, 168
     * and 157 step back, 169 and 156 step forward; with no session it returns false.
     */
    public final boolean onKeyEvent(KeyEvent event) {
        BaseMediaSession loader = this.getCurrentLoader();
        if (loader == null) {
            return false;
        }
        int key = event.getKeyCode();
        boolean forcePrev = key == 19 || key == 92;
        boolean forceNext = key == 20 || key == 93;
        boolean stepBack = key == 168 || key == 157;
        boolean stepForward = key == 169 || key == 156;
        if (!forcePrev && !forceNext) {
            // Stepping is claimed only when the session can step; for an action other than 0 the
            // result is reported without acting.
            boolean handled = loader.canStep() && (stepBack || stepForward);
            if (!handled || event.getAction() != 0) {
                return handled;
            }
            if (stepBack) {
                loader.stepBack();
            } else {
                loader.stepForward();
            }
            return true;
        }
        int direction = forcePrev ? -1 : 1;
        // For an action other than 0 only move is consulted; for action 0, move must also return
        // true before previous or next runs, so code 20 with move(1) true calls next and returns
        // true.
        if (event.getAction() != 0) {
            return loader.move(direction);
        }
        if (!loader.move(direction)) {
            return false;
        }
        if (direction < 0) {
            loader.previous();
        } else {
            loader.next();
        }
        return true;
    }
}
