/*
 * Base list adapter for a file browser. It keeps the shown nodes and two sets of selected
 * positions (selected and checked) in the shared listModel. setItems replaces the rows, can sort
 * them with the saved sort settings, and then restores the selection: it uses the paths it was
 * given, or the nodes that were selected before, or the folder the user just left. Selection
 * methods write to checked while the host FileBrowser reports isPendingRefresh() and to selected
 * otherwise. Shift-style range selection grows from anchorPosition by anchorOffset through
 * scrollBy and extendSelection. bindItemView fills a row's icon, its cache progress ring or its
 * app thumbnail.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.views.DonutProgress;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

/**
 * 文件列表适配器基类。
 */
public abstract class FileListAdapter3 extends BaseAdapter implements SelectionAware {
    /**
     * May be null; resolveContext then falls back to the parent view's context or the application
     * instance.
     */
    public final Context context;
    /**
     * Cast to FileBrowser wherever it is read; null means there is no host, so there is no folder
     * comparison, no focus restore and no pending-refresh mode.
     */
    public final BrowserHost selectionHolder;
    /**
     * Null when the constructor had no context; resolveInflater then creates and caches one on
     * first use.
     */
    public LayoutInflater inflater;
    /**
     * scrollToPosition and extendSelection only move the list when this is an AbsListView; other
     * containers are left alone.
     */
    public final ViewGroup parentView;
    /**
     * Must be non-null, because every notifyDataSetChanged calls its updateBottomBarState
     * directly.
     */
    public final FileContentFragment fragment;
    /**
     * Told the sort field and mode after setItems (with isApply) or sortBy sorts the rows; null
     * skips the update.
     */
    public FileContentFragment sortListener;
    /**
     * Fixed end of a range selection; -1 means no anchor, and extendSelection then takes the
     * target as the anchor.
     */
    public int anchorPosition = -1;
    /**
     * Moving end of a range selection, measured from the anchor, so anchorPosition + anchorOffset
     * is the row scrollBy last reached.
     */
    public int anchorOffset = 0;
    /**
     * Signed size of the last step scrollBy applied; its sign tells the direction of the previous
     * move.
     */
    public int lastScrollDelta = 0;
    /**
     * Reset to -1 by the clear methods and by refreshSelectionBounds once it points past the last
     * row.
     */
    public int focusedPosition = -1;
    /**
     * Holds the rows and two TreeSets of row positions (selected and checked), so iteration always
     * runs in ascending position order; isDataReady requires all three to be present.
     */
    public SelectionState listModel;
    /** Direction of the next sort by location in search results; the type header toggles it. */
    public int sortOrder = 1;

    public FileListAdapter3(Context context, FileContentFragment fragment, BrowserHost selectionHolder, ViewGroup parentView, SelectionState listModel) {
        this.context = context;
        this.fragment = fragment;
        this.selectionHolder = selectionHolder;
        // With no context the inflater stays null until resolveInflater can take one from a parent
        // view.
        this.inflater = context == null ? null : LayoutInflater.from(context);
        this.parentView = parentView;
        this.listModel = listModel;
    }

    /**
     * True when the node keeps its own saved sort settings, keyed by depth: album nodes at any
     * depth and category index items at any depth except 1; a null depth always gives false, which
     * selects the global settings.
     */
    public static boolean supportsSortMode(FileNode node, Integer depth) {
        if (depth == null) return false;
        if (node instanceof AlbumNode) return true;
        if (node instanceof CategoryIndexItem && depth.intValue() != 1) return true;
        return false;
    }

    /**
     * Resets the stored drag listener before detaching it, then clears the plain tag and both
     * keyed tags so a later setDragListener starts fresh; a null view is ignored and any exception
     * is swallowed.
     */
    public static void clearDragTag(View parentView) {
        if (parentView == null) return;
        try {
            Object old = parentView.getTag(R.id.content_drag_listener);
            if (old instanceof FileDragListener) {
                ((FileDragListener) old).reset();
            }
            parentView.setOnDragListener(null);
            parentView.setTag(null);
            parentView.setTag(R.id.content_drag_listener, null);
            parentView.setTag(R.id.content_drag_listener_path, null);
        } catch (Exception ignored) {
        }
    }

    /**
     * @param items 当前的列表
     */
    public void setItems(List<FileNode> items, boolean isApply, ArrayList<String> selections) {
        // Does nothing while listModel or any of its collections is missing.
        if (!isDataReady()) return;
        // Selections are backed up as nodes, not positions, because sorting or a refresh can place
        // the same node at a different index.
        ArrayList<FileNode> selectedItemsBackup = toItemList(listModel.selected);
        ArrayList<FileNode> checkedItemsBackup = toItemList(listModel.checked);
        // Starts false and becomes true only when the host's current node differs from its
        // previous node, that is, when a different folder is now shown.
        boolean isEnterSubFilder = false;
        /**
         * 进入下级文件夹
         */
        if (selectionHolder != null) {
            FileNode node = ((FileBrowser) selectionHolder).currentNode;
            FileNode previousNode = ((FileBrowser) selectionHolder).previousNode;
            if (node != null && node != previousNode) {
                isEnterSubFilder = true;
                try {
                    // If equals throws, the paths are compared instead, with any trailing
                    // separator removed: "/a/b/" and "/a/b" count as the same folder. If either
                    // path is empty, the flag stays true.
                    isEnterSubFilder = !node.equals(previousNode);
                } catch (Exception ignored) {
                    String currentPath = safePathOf(node);
                    String previousPath = safePathOf(previousNode);
                    if (currentPath.length() != 0 && previousPath.length() != 0) {
                        currentPath = FileUtils.removeTrailingSeparator(currentPath);
                        previousPath = FileUtils.removeTrailingSeparator(previousPath);
                        isEnterSubFilder = !currentPath.equals(previousPath);
                    }
                }
            }
        }
        // Drops nulls, and drops placeholder rows whenever at least one real node is present; a
        // list made only of placeholders is kept as it is.
        List<FileNode> reallyList = withoutPlaceholders(items);
        final boolean isEmptyFile = FileUtils.isEmptyOrPlaceholder(reallyList);
        // An empty or placeholder-only list replaces the rows, clears every selection and returns
        // before any sorting or selection restore.
        if (isEmptyFile) {
            this.listModel.items.clear();
            this.listModel.items.addAll(reallyList);
            clearAllSelection();
            notifyDataSetChanged();
            return;
        }
        /**
         * 排序模式
         */
        final Context context = this.context;
        if (isApply) {
            // Depth stays null when reading it fails, and supportsSortMode then picks the global
            // sort settings.
            Integer depth = null;
            FileNode node = selectionHolder == null ? null : ((FileBrowser) selectionHolder).currentNode;
            if (node != null) {
                try {
                    depth = node.depth;
                } catch (Exception ignored) {
                }
            }
            SortField sortField;
            int sortMode;
            // Folders with their own settings read the sort field and mode saved for their depth;
            // all others read the global pair. Both cases sort reallyList in place before it is
            // copied into the model.
            if (supportsSortMode(node, depth)) {
                sortField = FileSorter.loadSortTypeFor(context, depth);
                sortMode = FileSorter.loadSortModeFor(context, depth);
                sortField = FileSorter.loadSortTypeFor(context, depth);
                sortMode = FileSorter.loadSortModeFor(context, depth);
                FileSorter.sortFiles(reallyList, sortField, sortMode);
            } else {
                sortField = FileSorter.loadSortType(context);
                sortMode = FileSorter.loadSortMode(context);
                FileSorter.sortFiles(reallyList, sortField, sortMode);
            }
            /**
             * 排序模式布局
             */
            if (this.sortListener != null) {
                // Shows the field and mode that were actually used for this sort.
                this.sortListener.updateSortIndicator(sortField, sortMode);
            }
        }
        /**
         * 数量变化时清除选中状态
         */
        if (this.listModel.items.size() != reallyList.size()) {
            clearAllSelection();
        }
        // The model's list object is kept and only its contents are replaced, so other holders of
        // listModel see the new rows.
        this.listModel.items.clear();
        this.listModel.items.addAll(reallyList);
        // In a new folder the old selection is dropped. Otherwise the backed-up nodes are found
        // again, so a node selected at position 3 that moves to 0 after sorting is selected at 0.
        if (isEnterSubFilder) {
            /**
             * 进入下级文件夹 清除选中状态
             */
            clearAllSelection();
        } else {
            /**
             * 多选状态恢复
             */
            restoreSelections(selectedItemsBackup, checkedItemsBackup);
        }
        // Built in the same order as the rows; reallyList has no nulls, so each index here is the
        // row index in listModel.items.
        ArrayList<String> paths = new ArrayList<>();
        for (FileNode item : reallyList) {
            if (item == null) {
                continue;
            }
            paths.add(safePathOf(item));
        }
        // Empty when there is no host, which turns off the return-to-previous-folder focus below.
        String previousItemPath;
        final BrowserHost browser = this.selectionHolder;
        if (browser == null) {
            previousItemPath = "";
        } else {
            previousItemPath = safePathOf(((FileBrowser) browser).previousNode);
        }
        // Paths passed in take priority over every other restore: the selection is cleared, and
        // each row whose raw or normalized path is in the request becomes selected.
        if (selections != null && selections.size() > 0) {
            clearAllSelection();
            int revealPosition;
            if (selections.isEmpty()) {
                revealPosition = -1;
            } else {
                // 按原始路径和规范化路径匹配需要选中的条目
                HashSet<String> selectedPaths = new HashSet<>();
                HashSet<String> normalizedPaths = new HashSet<>();
                for (String selection : selections) {
                    if (!TextUtils.isEmpty(selection)) {
                        selectedPaths.add(selection);
                    }
                    // Each request is normalized as well, so a row still matches when only its
                    // spelling differs in ways Check.normalizePath removes; empty results are not
                    // added.
                    String normalized = Check.normalizePath(selection);
                    if (!TextUtils.isEmpty(normalized)) {
                        normalizedPaths.add(normalized);
                    }
                }
                // Rows are scanned in ascending order, so the last match, which has the highest
                // position, is the row scrolled into view.
                revealPosition = -1;
                for (int i = 0; i < paths.size(); i++) {
                    String path = paths.get(i);
                    String normalized = Check.normalizePath(path);
                    if (!TextUtils.isEmpty(path) && selectedPaths.contains(path)
                            || !TextUtils.isEmpty(normalized) && normalizedPaths.contains(normalized)) {
                        this.listModel.selected.add(i);
                        revealPosition = i;
                    }
                }
            }
            if (revealPosition > -1) {
                scrollToPosition(revealPosition);
            }
        } else {
            // Focus goes back to the folder just left only when the current page is not a
            // DoubleGridFragment and the host is not in pick mode (pickMode 0) or told to skip the
            // restore.
            if (browser != null) {
                if (this.listModel.hostRef == null
                        || this.listModel.browser == null
                        || !(this.listModel.browser.currentPage instanceof DoubleGridFragment)
                ) {
                    FileBrowser hostBrowser = (FileBrowser) browser;
                    if (hostBrowser.pickMode == 0 && !hostBrowser.skipFocusRestore) {
                        // 上一级目录有效时 定位到上一级目录所在的位置
                        if (hostBrowser.previousNode != null && previousItemPath.length() > 0) {
                            // For example, going up from /a/b to /a finds /a/b among the new rows
                            // and selects it alone, scrolls to it and returns early, which skips
                            // the reset to the first row.
                            int index = paths.indexOf(previousItemPath);
                            if (index > -1) {
                                clearAllSelection();
                                this.listModel.selected.add(Integer.valueOf(index));
                                scrollToPosition(index);
                                notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            }
            /**
             * 目录变化，重置焦点到第一个位置
             */
            if (isEnterSubFilder) {
                // In a new folder, row 0 is selected only for key navigation (the list has focus
                // and is not in touch mode) or on a TV device; in every case the list scrolls back
                // to the top.
                if (this.parentView != null
                        && this.parentView.isFocused()
                        && !this.parentView.isInTouchMode()
                ) {
                    setSingleSelection(0);
                } else {
                    if (AppUtils.isTvDevice(context)) {
                        setSingleSelection(0);
                    }
                }
                // 非焦点选中 只需要滑动到 第一个位置
                scrollToPosition(0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Binds one row's icon. First it cancels any thumbnail work still attached to this recycled
     * ImageView and clears its Glide request; then it tags the view with the node's path and shows
     * the cache progress ring, a memory-cached app icon, an async app thumbnail or the node's
     * static icon resource.
     */
    public final void bindItemView(final FileNode item,
                                   final Context context,
                                   final TextView textView,
                                   final ImageView imageView,
                                   final DonutProgress progressLayout,
                                   final int position
    ) {
        if (imageView != null) {
            // 取消该视图上尚未完成的缩略图任务
            final ThumbnailRequest task = (ThumbnailRequest) ((ConcurrentHashMap) ThumbnailLoader2.getInstance().state).remove(imageView);
            if (task != null) {
                task.cancelled = true;
                Future future = task.future;
                if (future != null) {
                    future.cancel(true);
                }
                com.bumptech.glide.request.FutureTarget request = task.loadHandle;
                if (request != null) {
                    request.cancel(true);
                }
            }
            try {
                // A failing Glide lookup or clear is ignored so the rest of the row still binds.
                final com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(imageView);
                requestManager.clear(imageView);
            } catch (RuntimeException ignored) {
            }
            /**
             * 绑定Path
             */
            final String pathNode = safePathOf(item);
            /**
             * 文件类型
             */
            FileType fileType = null;
            try {
                fileType = item.fileType;
            } catch (Exception ignored) {
            }
            /**
             * 获取 资源ID
             */
            int resId = 0;
            try {
                resId = item.iconRes;
            } catch (Exception ignored) {
            }
            // The keyed tag is cleared and the plain tag is set to this row's path; a result that
            // arrives late can compare it to tell whether the view now shows a different node.
            imageView.setTag(R.id.view_tag_key, null);
            // 绑定Path
            imageView.setTag(pathNode);
            imageView.setVisibility(View.VISIBLE);
            // The text tag is cleared on each bind and set again only for marked app rows below.
            if (textView != null) {
                textView.setTag(null);
            }
            // The progress ring is hidden by default and tagged with the path, so it only appears
            // while this node is being cached.
            if (progressLayout != null) {
                progressLayout.setTag(pathNode);
                progressLayout.setVisibility(View.GONE);
            }
            /**
             * 缓存文件
             */
            String cachePath = null;
            ConcurrentHashMap cachedPaths;
            // CacheTask.cachedPaths maps a source path to its cache file; a non-empty entry means
            // the node is being copied into the cache right now.
            if (progressLayout != null && (cachedPaths = CacheTask.cachedPaths) != null) {
                cachePath = (String) cachedPaths.get(pathNode);
            }
            if (progressLayout != null && !TextUtils.isEmpty(cachePath)) {
                imageView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                long originSize = 0L;
                try {
                    originSize = item.size;
                } catch (Exception ignored) {
                }
                // Percent is the cache file's current length over the node's size, clamped to
                // 0..100. For example, 3 MB written of 12 MB gives 0.25 and shows 25; a size of 0
                // or a failing read leaves 0.
                int percent = 0;
                if (!TextUtils.isEmpty(cachePath)) {
                    if (originSize > 0L) {
                        try {
                            long cacheSize = new File(cachePath).length();
                            double ratio = (double) cacheSize / (double) originSize;
                            int rawPercent = (int) (ratio * 100.0D);
                            percent = Math.max(0, Math.min(100, rawPercent));
                        } catch (Exception ignored) {
                        }
                    }
                }
                progressLayout.setProgress(percent);
                // In these two subclasses, a selected or checked row uses white text on the ring
                // so it stays readable against the highlight.
                if (this instanceof FileListAdapter1 || this instanceof FileListAdapter2) {
                    if (isDataReady() && (listModel.checked.contains(position) || listModel.selected.contains(position))) {
                        progressLayout.setTextColor(FileManagerApplication.instance.getColor(R.color.color_white_text));
                    } else {
                        progressLayout.setTextColor(FileManagerApplication.instance.getColor(R.color.donut_progress_text_color));
                    }
                }
                boolean exists = false;
                // Each ring is registered once in the shared weak list that CacheTask keeps.
                // Entries whose view was collected are removed during the scan; removing them
                // inside the loop works because CopyOnWriteArrayList iterates over a snapshot.
                @SuppressWarnings("unchecked")
                CopyOnWriteArrayList<WeakReference<DonutProgress>> progressList = (CopyOnWriteArrayList<WeakReference<DonutProgress>>) CacheTask.progressViews;
                for (WeakReference<DonutProgress> weakRef : progressList) {
                    DonutProgress existing = weakRef.get();
                    if (existing == null) {
                        progressList.remove(weakRef);
                    } else if (existing == progressLayout) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    progressList.add(new WeakReference<>(progressLayout));
                }
            } else {
                // App nodes use the memory-cached thumbnail when there is one, and marked app rows
                // also replace the row text with the cached title.
                if (fileType == FileType.APP) {
                    final ThumbnailResult cachedItem = BitmapLoader.getFromMemory(pathNode);
                    if (cachedItem != null) {
                        imageView.setImageDrawable(cachedItem.drawable);
                        boolean isMarked = false;
                        try {
                            isMarked = item.marked;
                        } catch (Exception ignored) {
                        }
                        if (isMarked && textView != null) {
                            textView.setText(cachedItem.title);
                        }
                    } else {
                        // On a cache miss the static icon is shown at once as a placeholder before
                        // the async load starts; a resId of 0 or less clears the image instead.
                        try {
                            if (resId > 0) {
                                imageView.setImageResource(resId);
                            } else {
                                imageView.setImageDrawable(null);
                            }
                        } catch (Exception ignored) {
                        }
                        boolean isMarked = false;
                        try {
                            isMarked = item.marked;
                        } catch (Exception ignored) {
                        }
                        // Only marked rows pass their TextView to the loader and tag it with the
                        // path, so only their title can be replaced when the load completes.
                        if (isMarked) {
                            if (textView != null) {
                                textView.setTag(pathNode);
                            }
                            BitmapLoader.loadInto(context, pathNode, imageView, textView);
                        } else {
                            BitmapLoader.loadInto(context, pathNode, imageView, null);
                        }
                    }
                } else {
                    // Every other file type shows only its static icon resource, or no image when
                    // the id is not positive.
                    try {
                        if (resId > 0) {
                            imageView.setImageResource(resId);
                        } else {
                            imageView.setImageDrawable(null);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Removes positions that are null, negative or not below the current count; with count 5, {1,
     * 4, 7} becomes {1, 4}.
     */
    public final void removeOutOfRange(TreeSet<Integer> set) {
        if (set == null || set.isEmpty()) return;
        int count = getCount();
        Iterator<Integer> it = set.iterator();
        while (it.hasNext()) {
            Integer pos = it.next();
            if (pos == null || pos.intValue() < 0 || pos.intValue() >= count) {
                it.remove();
            }
        }
    }

    /**
     * Returns "" for a null node or when getPath throws, so callers can compare and test length
     * without their own try block.
     */
    public static String safePathOf(FileNode item) {
        if (item == null) return "";
        try {
            return item.getPath();
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Clears both position sets and every cursor field; it differs from clearAllSelection only in
     * name.
     */
    public final void resetSelectionState() {
        if (!isDataReady()) return;
        listModel.selected.clear();
        listModel.checked.clear();
        focusedPosition = -1;
        anchorPosition = -1;
        anchorOffset = 0;
        lastScrollDelta = 0;
    }

    /**
     * Called before selections are read, so positions left over from a longer list are dropped;
     * focus and anchor go back to -1 once they point past the last row.
     */
    public final void refreshSelectionBounds() {
        if (listModel == null) return;
        removeOutOfRange(listModel.selected);
        removeOutOfRange(listModel.checked);
        if (focusedPosition >= getCount()) {
            focusedPosition = -1;
        }
        if (anchorPosition >= getCount()) {
            anchorPosition = -1;
        }
    }

    /**
     * Returns the selected nodes in ascending position order, because selected is a TreeSet; it is
     * empty when nothing is selected or the list holds only a placeholder.
     */
    public final ArrayList<FileNode> getSelectedItems() {
        ArrayList<FileNode> previous = new ArrayList<>();
        refreshSelectionBounds();
        if (!isDataReady()) return previous;
        if (listModel.selected != null && listModel.selected.size() >= 1 && !isEmpty()) {
            for (Integer selectedPosition : listModel.selected) {
                int position = selectedPosition;
                if (position >= 0 && position < listModel.items.size()) {
                    previous.add(listModel.items.get(position));
                }
            }
        }
        return previous;
    }

    public final TreeSet<Integer> getSelectedPositions() {
        refreshSelectionBounds();
        if (!isDataReady()) return new TreeSet<>();
        // A copy, so callers can change it without touching the adapter's selection.
        return new TreeSet<>(listModel.selected);
    }

    /**
     * Converts positions to nodes, skipping null and out-of-range positions; setItems and sortBy
     * use it to back up a selection across reordering.
     */
    public final ArrayList<FileNode> toItemList(Set<Integer> positions) {
        final ArrayList<FileNode> list = new ArrayList<>();
        refreshSelectionBounds();
        if (!isDataReady() || positions == null || positions.isEmpty()) return list;
        for (Integer position : positions) {
            if (position == null) continue;
            if (position.intValue() < 0 || position.intValue() >= listModel.items.size()) continue;
            list.add(listModel.items.get(position.intValue()));
        }
        return list;
    }

    public final boolean isValidPosition(int position) {
        return isDataReady() && position >= 0 && position < listModel.items.size();
    }

    public final boolean isSelectable(int position) {
        // Placeholder rows can never be selected, even when they are the only row.
        return isDataReady() && position >= 0 && position < getCount() && !(listModel.items.get(position) instanceof PlaceholderItem);
    }

    /**
     * Shows "loading" while listModel.loading is set and "no file" otherwise; with no inflater
     * available it falls back to a blank view.
     */
    public final View createEmptyView(ViewGroup parent) {
        final LayoutInflater layoutInflater = resolveInflater(parent);
        if (layoutInflater == null) {
            return createPlaceholderView(parent);
        }
        final TextView textView = (TextView) layoutInflater.inflate(R.layout.no_file, parent, false);
        textView.setText((listModel == null || !listModel.loading) ? R.string.no_file : R.string.content_loading);
        textView.setOnClickListener(new EmptyClickListener());
        return textView;
    }

    public final Context resolveContext(ViewGroup parent) {
        // Tries the adapter's context, then the parent's, then the application instance.
        if (context != null) return context;
        if (parent != null && parent.getContext() != null) return parent.getContext();
        return FileManagerApplication.instance;
    }

    public final LayoutInflater resolveInflater(ViewGroup parent) {
        if (inflater != null) return inflater;
        final Context ctx = resolveContext(parent);
        if (ctx == null) return null;
        // Cached so later calls skip the lookup.
        inflater = LayoutInflater.from(ctx);
        return inflater;
    }

    public final View createPlaceholderView(ViewGroup parent) {
        return new View(resolveContext(parent));
    }

    /**
     * An out-of-range position falls back to the first row, so something is always selected and
     * revealed.
     */
    public final void selectAndReveal(int position) {
        if (!isDataReady()) return;
        if (position >= 0 && position < listModel.items.size()) {
            setSingleSelection(position);
            scrollToPosition(position);
            return;
        }
        setSingleSelection(0);
        scrollToPosition(0);
    }

    /**
     * Each set is rebuilt separately from its own node backup.
     */
    public final void restoreSelections(ArrayList<FileNode> previousSelectedItems, ArrayList<FileNode> previousCheckedItems) {
        rebuildSelection(listModel.selected, previousSelectedItems);
        rebuildSelection(listModel.checked, previousCheckedItems);
    }

    /**
     * Clears the target, then finds each backed-up node in the current rows. It tries four passes
     * and stops at the first hit: same object reference, then equals, then identical path, then
     * Check.matches on paths. Only selectable positions are added, and two nodes that match the
     * same row give one entry.
     */
    public final void rebuildSelection(TreeSet<Integer> target, ArrayList<FileNode> sourceItems) {
        if (target == null) return;
        target.clear();
        if (!isDataReady() || sourceItems.isEmpty()) return;
        for (FileNode item : sourceItems) {
            // 查找item在当前列表中的位置，优先按对象引用匹配，再按 equals 和路径匹配
            final List<FileNode> list = this.listModel.items;
            int position = -1;
            if (list != null && item != null) {
                search:
                {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) == item) {
                            position = i;
                            break search;
                        }
                    }
                    for (int i = 0; i < list.size(); i++) {
                        final FileNode existing = list.get(i);
                        try {
                            if (item.equals(existing)) {
                                position = i;
                                break search;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    final String path = safePathOf(item);
                    // A node without a path can only be found by reference or equals.
                    if (TextUtils.isEmpty(path)) break search;
                    for (int i = 0; i < list.size(); i++) {
                        if (path.equals(safePathOf(list.get(i)))) {
                            position = i;
                            break search;
                        }
                    }
                    for (int i = 0; i < list.size(); i++) {
                        if (Check.matches(path, safePathOf(list.get(i)))) {
                            position = i;
                            break search;
                        }
                    }
                }
            }
            if (position >= 0 && isSelectable(position)) {
                target.add(position);
            }
        }
    }

    @Override
    public final boolean isEmpty() {
        // A list holding only a placeholder row reports empty, like a list with no rows.
        if (getCount() == 0) return true;
        if (getCount() == 1 && getItem(0) instanceof PlaceholderItem) return true;
        return false;
    }

    /**
     * [P, a, null] becomes [a], while [P] stays [P], so a lone placeholder survives for the empty
     * state.
     */
    public static ArrayList<FileNode> withoutPlaceholders(List<FileNode> list) {
        final ArrayList<FileNode> result = new ArrayList<>();
        if (list == null) return result;
        boolean hasReal = false;
        for (FileNode item : list) {
            if (item == null) continue;
            result.add(item);
            if (!(item instanceof PlaceholderItem)) {
                hasReal = true;
            }
        }
        if (hasReal) {
            result.removeIf(item -> item instanceof PlaceholderItem);
        }
        return result;
    }

    @Override
    public final int getCount() {
        if (listModel == null || listModel.items == null) return 0;
        return listModel.items.size();
    }

    @Override
    public final void notifyDataSetChanged() {
        // The bottom bar is refreshed before the views rebind, on every data change, including
        // selection-only changes.
        fragment.updateBottomBarState();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object getItem(int position) {
        if (!isDataReady() || position < 0 || position >= listModel.items.size()) return null;
        return listModel.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so a sort gives each id to a different node.
        return position;
    }

    public final void scrollToPosition(int index) {
        final ViewGroup pv = parentView;
        if (pv instanceof AbsListView) {
            final AbsListView lv = (AbsListView) pv;
            try {
                // Posted so the scroll runs after the list has laid out the new data;
                // ScrollRunnable does the actual move.
                lv.post(new ScrollRunnable(this, lv, index));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Makes the row the only selection and the new anchor. Both selected and checked are cleared
     * first, so a non-selectable position leaves nothing selected.
     */
    public final void selectAndShowAddress(int position) {
        clearSelectedItems();
        if (!isDataReady()) return;
        listModel.checked.clear();
        if (isSelectable(position)) {
            addToSelection(position);
            anchorPosition = position;
            anchorOffset = 0;
            final FileContentFragment contentFragment = this.fragment;
            final FileNode node = listModel.items.get(position);
            try {
                final HostActivity hostActivity = contentFragment.hostActivity;
                // For an SMB share row the host's bottom bar shows "name IP:share". The name is
                // the display name, or else the last segment of the path, or else the whole path.
                if (hostActivity != null && hostActivity.browser != null && node instanceof SmbFileNode && ((SmbFileNode) node).isShare()) {
                    String name = null;
                    try {
                        name = node.getDisplayName();
                    } catch (Exception ignored) {
                    }
                    if (TextUtils.isEmpty(name)) {
                        final String nodePath = FileContentFragment.getPathOrNull(node);
                        name = FileUtils.getFileName(nodePath);
                        if (TextUtils.isEmpty(name)) {
                            name = nodePath;
                        }
                    }
                    String ip = "";
                    try {
                        ip = ((SmbFileNode) node).share;
                    } catch (Exception ignored) {
                    }
                    final FileBrowser hostBrowser = contentFragment.hostActivity.browser;
                    final String text = name + " IP:" + ip;
                    final SelectionBottomBar infoBar = hostBrowser.bottomBar;
                    if (infoBar != null) {
                        final TextView titleView = infoBar.statusText;
                        if (titleView != null) {
                            titleView.setText(text);
                            infoBar.showAudioInfo();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    public final void addToSelection(int position) {
        if (!isSelectable(position)) return;
        listModel.selected.add(position);
    }

    public final boolean isSelected(int position) {
        return isDataReady() && listModel.selected.contains(position);
    }

    /**
     * Returns the lowest selected position, because the TreeSet iterates in ascending order, or -1
     * when none is selected.
     */
    public final int firstSelectedPosition() {
        refreshSelectionBounds();
        if (!isDataReady()) return -1;
        for (int idx : listModel.selected) {
            return idx; // 返回第一个
        }
        return -1;
    }

    /**
     * Reads the checked set, which holds the selection while the host reports a pending refresh.
     */
    public final boolean isMarked(int position) {
        return isDataReady() && listModel.checked.contains(position);
    }

    /**
     * Selects every row except placeholders; the checked set and the anchor are left as they were.
     */
    public final void selectAll() {
        clearSelectedItems();
        if (!isDataReady()) return;
        for (int i = 0; i < getCount(); i++) {
            if (isSelectable(i)) {
                listModel.selected.add(i);
            }
        }
    }

    /**
     * Leaves checked, the anchor and the offset untouched.
     */
    public final void clearSelectedItems() {
        if (!isDataReady()) return;
        listModel.selected.clear();
        focusedPosition = -1;
    }

    /**
     * Clears only the set that is in use: checked while the host reports a pending refresh,
     * selected otherwise.
     */
    public final void clearSelectionSet() {
        if (!isDataReady()) return;
        if (selectionHolder != null && ((FileBrowser) selectionHolder).isPendingRefresh()) {
            listModel.checked.clear();
            return;
        }
        listModel.selected.clear();
    }

    /**
     * In pending-refresh mode the single row goes into checked and becomes the anchor; otherwise
     * selectAndShowAddress does the work. Either way the list is refreshed.
     */
    public final void setSingleSelection(int position) {
        if (selectionHolder != null && ((FileBrowser) selectionHolder).isPendingRefresh()) {
            if (!isDataReady()) return;
            listModel.checked.clear();
            if (isSelectable(position)) {
                listModel.checked.add(position);
                anchorPosition = position;
                anchorOffset = 0;
            }
        } else {
            selectAndShowAddress(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter to no selection, no anchor and no focus.
     */
    public final void clearAllSelection() {
        if (!isDataReady()) return;
        listModel.selected.clear();
        listModel.checked.clear();
        focusedPosition = -1;
        anchorPosition = -1;
        anchorOffset = 0;
        lastScrollDelta = 0;
    }

    /**
     * 支持 Shift 范围选中：选中锚点与目标位置之间的条目
     *
     * @param targetPosition 目标位置
     */
    public final void extendSelection(int targetPosition) {
        // Selects the inclusive range between the anchor and the target into the set in use,
        // replacing that set. With anchor 2, target 5 selects 2..5 and target 0 selects 0..2.
        // Without an anchor the target becomes the anchor, so only the target is selected.
        if (targetPosition < 0 || targetPosition >= getCount()) return;
        if (anchorPosition < 0) {
            anchorPosition = targetPosition;
        }
        clearSelectionSet();
        final int basePos = anchorPosition >= 0 ? anchorPosition : targetPosition;
        final int[] range = new int[]{Math.min(basePos, targetPosition), Math.max(basePos, targetPosition)};
        for (int i = range[0]; i <= range[1]; i++) {
            if (!isSelectable(i)) continue;
            if (selectionHolder != null && ((FileBrowser) selectionHolder).isPendingRefresh()) {
                listModel.checked.add(i);
            } else {
                listModel.selected.add(i);
            }
        }
        // The list only jumps when the target lies outside the visible rows, so a range that grows
        // on screen does not scroll.
        if (parentView != null && parentView instanceof AbsListView) {
            final AbsListView lv = (AbsListView) parentView;
            if (targetPosition < lv.getFirstVisiblePosition() || targetPosition > lv.getLastVisiblePosition()) {
                lv.setSelection(targetPosition);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Moves the range's far end by step and reselects from the anchor. When the direction reverses
     * with a different size, the step shrinks to the smaller size and keeps its new sign: last +5
     * then -2 gives -2, last +1 then -3 gives -1. Otherwise the step is clipped to the list: count
     * 10, anchor 6, offset 2, step +4 gives +1; anchor 2, offset 0, step -5 gives -2.
     */
    public final void scrollBy(int step) {
        // 方向变化且非恰好相等步长，进行最小步长归一化
        if ((lastScrollDelta * step < 0) && (Math.abs(step) != Math.abs(lastScrollDelta))) {
            step = (Math.abs(lastScrollDelta) < Math.abs(step)
                    ? Math.abs(lastScrollDelta)
                    : Math.abs(step)) * (step > 0 ? 1 : -1);
        } else {
            // 边界裁剪
            if (step > 0) {
                int remainingForward = (getCount() - 1) - (anchorPosition + anchorOffset);
                step = (remainingForward > step) ? step : remainingForward;
            } else {
                int remainingBackward = 0 - (anchorPosition + anchorOffset);
                step = (remainingBackward >= step) ? remainingBackward : step;
            }
        }
        // A step clipped to zero changes nothing, including lastScrollDelta.
        if (step == 0) return;
        lastScrollDelta = step;
        anchorOffset += step;
        int newPosition = anchorPosition + anchorOffset;
        // Clamped because the reversal case above skips the bounds clipping.
        if (newPosition > getCount() - 1) {
            newPosition = getCount() - 1;
        } else if (newPosition < 0) {
            newPosition = 0;
        }
        extendSelection(newPosition);
    }

    public final boolean isDataReady() {
        return listModel != null && listModel.items != null && listModel.selected != null && listModel.checked != null;
    }

    /**
     * Choosing the field already in use flips the mode between 1 and 2 and saves it, so NAME in
     * mode 1 becomes mode 2. Choosing another field saves the field and keeps the current mode.
     * Folders for which supportsSortMode is true save per depth; all others save to the global
     * SORT_TYPE and SORT_MODE keys.
     */
    public final void sortBy(final SortField field) {
        if (!isDataReady()) {
            return;
        }
        final ArrayList<FileNode> previousSelectedItems = toItemList(listModel.selected);
        final ArrayList<FileNode> previousCheckedItems = toItemList(listModel.checked);
        Integer depth = null;
        final FileNode node = selectionHolder == null ? null : ((FileBrowser) selectionHolder).currentNode;
        if (node != null) {
            try {
                depth = node.depth;
            } catch (Exception ignored) {
            }
        }
        boolean isMultiSort = supportsSortMode(node, depth);
        final Context context = this.context;
        SortField sortField;
        int sortMode;
        if (isMultiSort) {
            sortField = FileSorter.loadSortTypeFor(context, depth);
            sortMode = FileSorter.loadSortModeFor(context, depth);
            if (field != sortField) {
                FileSorter.saveSortType(depth, context, field.toString());
            } else {
                final int valueOfMode = 1 != sortMode ? 1 : 2;
                FileSorter.saveSortMode(depth, context, StringFormatter.formatInt(valueOfMode));
                sortMode = valueOfMode;
            }
        } else {
            sortField = FileSorter.loadSortType(context);
            sortMode = FileSorter.loadSortMode(context);
            if (field != sortField) {
                Logger5.saveString(context, "SORT_TYPE", field.toString());
            } else {
                final int valueOfMode = 1 != sortMode ? 1 : 2;
                Logger5.saveString(context, "SORT_MODE", StringFormatter.formatInt(valueOfMode));
                sortMode = valueOfMode;
            }
        }
        // The rows are sorted in place; the nodes backed up above are then matched again, so the
        // same files stay selected at their new positions.
        FileSorter.sortFiles(this.listModel.items, field, sortMode);
        // 恢复多选/勾选（基于 FileNode 匹配，避免下标漂移）
        restoreSelections(previousSelectedItems, previousCheckedItems);
        notifyDataSetChanged();
        if (this.sortListener != null) {
            this.sortListener.updateSortIndicator(field, sortMode);
        }
    }

    /**
     * Keeps one FileDragListener per container. When the stored path tag equals tagPath, the
     * existing listener is attached again. Otherwise the old one is reset and a new listener is
     * stored under both keyed tags. A null container changes nothing, and exceptions are
     * swallowed.
     */
    public final void setDragListener(ViewGroup parentView, String tagPath) {
        final FileContentFragment fragment = this.fragment;
        if (parentView == null) {
            clearDragTag(null);
            return;
        }
        try {
            final Object tag = parentView.getTag(R.id.content_drag_listener);
            final Object path = parentView.getTag(R.id.content_drag_listener_path);
            if (tag instanceof FileDragListener && TextUtils.equals(path instanceof String ? (String) path : null, tagPath)) {
                parentView.setTag(tagPath);
                parentView.setOnDragListener((FileDragListener) tag);
                return;
            }
            if (tag instanceof FileDragListener) {
                ((FileDragListener) tag).reset();
            }
            final FileDragListener dragListener = new FileDragListener(fragment, R.drawable.icon_choose_l_forcus);
            parentView.setTag(tagPath);
            parentView.setOnDragListener(dragListener);
            parentView.setTag(R.id.content_drag_listener, dragListener);
            parentView.setTag(R.id.content_drag_listener_path, tagPath);
        } catch (Exception ignored) {
        }
    }

    public final boolean isPlaceholderOnly() {
        // True only for a list holding exactly one row that is a placeholder.
        return isDataReady() && listModel.items.size() == 1 && listModel.items.get(0) instanceof PlaceholderItem;
    }
}
