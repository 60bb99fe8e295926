/*
 * Opens files chosen from a browser list and also serves as a registry that builds model loaders.
 * Its three untyped fields are cast on each use: activity to MainActivity or ResourcePool,
 * viewController to PreviewController or a list of LoaderEntry, and pendingModels to a HashSet of
 * work in progress. Clicks and selections are filtered to the entries FileUtils reports as
 * compressed. openItem then requests SMB access where needed, and playItem dispatches to audio
 * playback, video handling or the preview. The loader methods are synchronized and mark an entry
 * while its factory runs, so a nested lookup skips that entry.
 */
package unnamed;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.activities.MusicPlayerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

public final class SelectionController implements DeleteListener {
    /**
     * Returned when matching failed only because entries were already being built, so a nested
     * lookup gets an empty loader instead of an exception.
     */
    public static final NullModelLoader EMPTY_LOADER = new NullModelLoader();
    public Object activity;
    public Object viewController;
    /**
     * Holds both LoaderEntry objects whose factories are running and SMB paths waiting for an
     * access decision.
     */
    public Serializable pendingModels;

    @Override
    public void release() {
        PreviewController previewController = (PreviewController) this.viewController;
        if (previewController != null) {
            previewController.isPopupShowing();
        }
    }

    /** Whether the host activity's browser is in selection mode; false without a MainActivity. */
    public boolean isSelectionMode() {
        if (!(this.activity instanceof MainActivity)) {
            return false;
        }
        MainViewModel browser = ((MainActivity) this.activity).browser;
        return browser != null && browser.selectionMode;
    }

    /**
     * Builds a loader from each entry whose model class accepts modelRegistry and whose data class
     * accepts modelType. Several loaders are wrapped in a MultiModelLoader with activity as the
     * pool, and a single one is returned as is. When none match, EMPTY_LOADER is returned if an
     * in-progress entry was skipped, and LoaderException is thrown otherwise.
     */
    public synchronized ModelLoader getModelLoader(Class modelRegistry, Class modelType) {
        boolean anyMatch = false;
        // On any failure the whole in-progress set is cleared before rethrowing, so no entry stays
        // marked.
        try {
            ArrayList arrayList = new ArrayList();
            for (LoaderEntry loaderEntry : (ArrayList<LoaderEntry>) this.viewController) {
                if (((HashSet) this.pendingModels).contains(loaderEntry)) {
                    anyMatch = true;
                } else if (loaderEntry.modelClass.isAssignableFrom(modelRegistry) && loaderEntry.dataClass.isAssignableFrom(modelType)) {
                    ((HashSet) this.pendingModels).add(loaderEntry);
                    // The entry was marked before its factory runs, so a lookup from inside create
                    // skips it rather than recursing, and it is unmarked afterwards.
                    arrayList.add(loaderEntry.factory.create(this));
                    ((HashSet) this.pendingModels).remove(loaderEntry);
                }
            }
            if (arrayList.size() > 1) {
                return new MultiModelLoader(arrayList, (ResourcePool) this.activity);
            }
            if (arrayList.size() == 1) {
                return (ModelLoader) arrayList.get(0);
            }
            if (anyMatch) {
                return EMPTY_LOADER;
            }
            throw new LoaderException("Failed to find any ModelLoaders for model: " + modelRegistry + " and data: " + modelType);
        } catch (Throwable t) {
            ((HashSet) this.pendingModels).clear();
            throw t;
        }
    }

    /**
     * Like getModelLoader, but takes every entry whose model class accepts modelRegistry, whatever
     * its data class. Entries in progress are skipped without error, and an empty list is a valid
     * result.
     */
    public synchronized ArrayList getModelLoaders(Class modelRegistry) {
        try {
            ArrayList arrayList = new ArrayList();
            for (LoaderEntry loaderEntry : (ArrayList<LoaderEntry>) this.viewController) {
                if (!((HashSet) this.pendingModels).contains(loaderEntry) && loaderEntry.modelClass.isAssignableFrom(modelRegistry)) {
                    ((HashSet) this.pendingModels).add(loaderEntry);
                    arrayList.add(loaderEntry.factory.create(this));
                    ((HashSet) this.pendingModels).remove(loaderEntry);
                }
            }
            return arrayList;
        } catch (Throwable t) {
            ((HashSet) this.pendingModels).clear();
            throw t;
        }
    }

    /**
     * Returns the distinct data classes of the entries whose model class accepts modelRegistry, in
     * registration order, using a linear contains check to drop repeats.
     */
    public synchronized ArrayList getDataClasses(Class modelRegistry) {
        ArrayList arrayList = new ArrayList();
        for (LoaderEntry loaderEntry : (ArrayList<LoaderEntry>) this.viewController) {
            if (!arrayList.contains(loaderEntry.dataClass) && loaderEntry.modelClass.isAssignableFrom(modelRegistry)) {
                arrayList.add(loaderEntry.dataClass);
            }
        }
        return arrayList;
    }

    /**
     * Uses the decor view's laid-out size, or its measured size when either laid-out dimension is
     * not yet positive, and turns negative values into 0. A missing window or decor view gives (0,
     * 0).
     */
    public Point getScreenSize() {
        if (((MainActivity) this.activity) == null || ((MainActivity) this.activity).getWindow() == null) {
            return new Point(0, 0);
        }
        View decorView = ((MainActivity) this.activity).getWindow().getDecorView();
        if (decorView == null) {
            return new Point(0, 0);
        }
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        return new Point(Math.max(0, (width <= 0 || height <= 0) ? decorView.getMeasuredWidth() : width), Math.max(0, (width <= 0 || height <= 0) ? decorView.getMeasuredHeight() : height));
    }

    /**
     * Returns false for an empty list or an out-of-range index. Any node that is not an
     * SmbFileNode goes straight to playItem.
     */
    public boolean openItem(int i, ArrayList arrayList, List list) {
        if (arrayList.isEmpty() || i < 0 || i >= arrayList.size()) {
            return false;
        }

        FileNode fileNode = (FileNode) arrayList.get(i);
        String str = null;
        if (fileNode != null) {
            try {
                // A failure while reading the path leaves it null, which an SMB item reports as a
                // missing node.
                str = fileNode.getFullPath();
            } catch (Exception unused) {
            }
        }
        if (!(fileNode instanceof SmbFileNode)) {
            return playItem(i, arrayList, list);
        }
        if (TextUtils.isEmpty(str)) {
            showError(str, true);
            return true;
        }
        // The first request for a path records it as pending and asks for SMB access with a
        // ConfirmCallback. If the request is not started, the path is released and the item plays
        // directly. A path that is already pending returns true without a second request.
        if (((HashSet) this.pendingModels).add(str)) {
            if (!ObjectUtils.requestSmbAccess((MainActivity) this.activity, (SmbFileNode) fileNode, new ConfirmCallback(this, str, arrayList, i, list))) {
                ((HashSet) this.pendingModels).remove(str);
                return playItem(i, arrayList, list);
            }
        }

        return true;
    }

    /**
     * Records recent access, then tries audio, then video, then the preview controller. It returns
     * false only when the preview is reached but no controller exists.
     */
    public boolean playItem(int i, ArrayList arrayList, List list) {
        if (((MainActivity) this.activity) != null && i >= 0 && i < arrayList.size()) {
            // Recording is best effort: any exception is swallowed so that opening continues.
            try {
                CloudSourceManager.getInstance((MainActivity) this.activity).addRecentAccess((FileNode) arrayList.get(i));
                // The file joins the home's recent files (kind 1), as Intents.openFile records a file another app opens.
                BackgroundTasks.recordRecentAccess((MainActivity) this.activity, ((FileNode) arrayList.get(i)).getPath(), 1, null, null);
            } catch (Exception unused) {
            }
        }

        if (((MainActivity) this.activity) != null && (!arrayList.isEmpty() && i >= 0 && i < arrayList.size() ? AppUtils.isAudioOrPlaylist(FileUtils.getDisplayPath((FileNode) arrayList.get(i))) : false)) {
            // The playlist holds every audio or playlist item in list order, and the start index
            // is the clicked item's position within it. For example, if items 0 and 2 qualify and
            // item 1 does not, clicking item 2 gives a playlist of two starting at index 1.
            ArrayList arrayList2 = new ArrayList();
            int indexOf = 0;
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                FileNode fileNode = (FileNode) arrayList.get(i2);
                if (AppUtils.isAudioOrPlaylist(FileUtils.getDisplayPath(fileNode))) {
                    if (i2 == i) {
                        indexOf = arrayList2.size();
                    }
                    arrayList2.add(fileNode);
                }
            }
            if (!arrayList2.isEmpty()) {
                String buildPlaylistUri = MusicPlayerActivity.buildPlaylistUri(indexOf, arrayList2);
                PreviewController previewController = (PreviewController) this.viewController;
                if (previewController != null) {
                    previewController.dismissAll();
                }
                // If playback cannot start, the flow falls through to the video and preview
                // checks.
                if (Intents.startPlayback((MainActivity) this.activity, buildPlaylistUri)) {
                    return true;
                }
            }
        }

        if (((MainActivity) this.activity) != null && (!arrayList.isEmpty() && i >= 0 && i < arrayList.size() ? AppUtils.isVideoFile(FileUtils.getDisplayPath((FileNode) arrayList.get(i))) : false)) {
            FileNode fileNode2 = (FileNode) arrayList.get(i);
            String parentPath = null;
            try {
                if (fileNode2 != null) {
                    parentPath = fileNode2.parentPath;
                }
            } catch (Exception unused2) {
            }
            // An empty parentPath is derived from the full path instead, and it stays null if that
            // is also unavailable.
            if (TextUtils.isEmpty(parentPath)) {
                String fullPath = null;
                if (fileNode2 != null) {
                    try {
                        fullPath = fileNode2.getFullPath();
                    } catch (Exception unused3) {
                        fullPath = null;
                    }
                }
                parentPath = TextUtils.isEmpty(fullPath) ? null : FileUtils.getParentDirectory(fullPath);
            }
            // AppConfig receives the list, the position, the folder and the extra list; previews
            // are dismissed and the file list refreshed, and video always reports success.
            AppConfig.recordEntry(arrayList, i, parentPath, list);
            PreviewController previewController2 = (PreviewController) this.viewController;
            if (previewController2 != null) {
                previewController2.dismissAll();
            }
            Intents.refreshFileList((MainActivity) this.activity);
            return true;
        }

        PreviewController previewController3 = (PreviewController) this.viewController;
        if (previewController3 == null) {
            return false;
        }
        // Any other file opens in the preview at the clicked position, sized to the current
        // window.
        previewController3.show3(arrayList, getScreenSize(), null, i);
        return true;
    }

    /**
     * z picks the not-exist message over the generic open error, and only in that case, with a
     * non-empty path, is an analytics event logged with the path.
     */
    public void showError(String str, boolean z) {
        if (((MainActivity) this.activity) != null) {
            Toast.makeText((MainActivity) this.activity, z ? R.string.error_node_not_exist : R.string.error_in_open_file, 0).show();
            if (z && !TextUtils.isEmpty(str)) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(str);
                ViewDialogUtils.logAnalyticsEvent("ProxyHome", new ArrayList(), arrayList);
            }
        }
    }

    /**
     * Handles only nodes that FileUtils reports as compressed. Without a selection controller, or
     * when the node is not among its items, the node opens on its own. Otherwise the list is
     * filtered by indexAfterFilter and opened at the node's new index, passing AppConfig.diffItems
     * of the full and filtered lists.
     */
    public void handleItemClick(FileNode fileNode, ListSelectionController listSelectionController) {
        boolean z;
        if (this.viewController == null) {
            return;
        }
        try {
            z = FileUtils.isCompressedFile(fileNode);
        } catch (Exception unused) {
            z = false;
        }
        if (!z) {
            return;
        }
        if (listSelectionController == null) {
            handleSingleItem(fileNode);
            return;
        }

        ArrayList arrayList = listSelectionController.copyItems();
        int indexOf = -1;
        // A first pass matches by identity across the whole list, and a second pass falls back to
        // equals, treating an exception from equals as no match.
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i) == fileNode) {
                indexOf = i;
                break;
            }
        }
        if (indexOf < 0) {
            int i2 = 0;
            while (true) {
                if (i2 >= arrayList.size()) {
                    break;
                }
                FileNode fileNode2 = (FileNode) arrayList.get(i2);
                boolean equals;
                if (fileNode2 == fileNode) {
                    equals = true;
                } else if (fileNode2 != null) {
                    try {
                        equals = fileNode2.equals(fileNode);
                    } catch (Exception unused2) {
                        equals = false;
                    }
                } else {
                    equals = false;
                }
                if (equals) {
                    indexOf = i2;
                    break;
                }
                i2++;
            }
        }
        if (indexOf < 0) {
            handleSingleItem(fileNode);
            return;
        }

        ArrayList arrayList2 = new ArrayList();
        int indexAfterFilter = indexAfterFilter(arrayList, indexOf, fileNode, arrayList2);
        // An empty filtered list means there is nothing to open.
        if (arrayList2.isEmpty()) {
            return;
        }
        openItem(indexAfterFilter, arrayList2, AppConfig.diffItems(arrayList, arrayList2));
    }

    /**
     * Opens a compressed node as a one-item list at index 0, and any exception gives false.
     */
    public boolean handleSingleItem(FileNode fileNode) {
        if (this.viewController == null) {
            return false;
        }
        try {
            if (!FileUtils.isCompressedFile(fileNode)) {
                return false;
            }
            try {
                ArrayList arrayList = new ArrayList();
                arrayList.add(fileNode);
                return openItem(0, arrayList, Collections.emptyList());
            } catch (Exception unused) {
                return false;
            }
        } catch (Exception unused2) {
            return false;
        }
    }

    /**
     * Prunes the selection and works on a copy of the selected positions. A single compressed item
     * opens among its matching siblings through indexAfterFilter. Several positions open only the
     * compressed items among them, starting at index 0. Positions outside the item list are
     * ignored.
     */
    public void handleSelection(ListSelectionController listSelectionController) {
        int i;
        boolean z;
        if (this.viewController == null || listSelectionController == null || listSelectionController.hasNoSelection()) {
            return;
        }
        ArrayList arrayList2 = new ArrayList();
        TreeSet treeSet = listSelectionController.selectedPositions;
        listSelectionController.pruneSelection(treeSet);
        TreeSet treeSet2 = new TreeSet(treeSet);
        ArrayList arrayList = listSelectionController.copyItems();
        if (treeSet2.isEmpty() || arrayList.isEmpty()) {
            return;
        }

        if (treeSet2.size() == 1) {
            int intValue = (Integer) treeSet2.iterator().next();
            // A lone position outside the list, or one holding a non-compressed item, opens
            // nothing.
            if (intValue < 0 || intValue >= arrayList.size()) {
                return;
            }
            FileNode fileNode = (FileNode) arrayList.get(intValue);
            try {
                z = FileUtils.isCompressedFile(fileNode);
            } catch (Exception unused) {
                z = false;
            }
            if (!z) {
                return;
            }
            i = indexAfterFilter(arrayList, intValue, fileNode, arrayList2);
        } else {
            i = 0;
            // A TreeSet iterates in ascending order, so the opened items keep their list order.
            for (Integer position : (TreeSet<Integer>) treeSet2) {
                int intValue2 = position;
                if (intValue2 >= 0 && intValue2 < arrayList.size()) {
                    FileNode fileNode2 = (FileNode) arrayList.get(intValue2);
                    boolean z2 = false;
                    try {
                        z2 = FileUtils.isCompressedFile(fileNode2);
                    } catch (Exception unused2) {
                    }
                    if (z2) {
                        arrayList2.add(fileNode2);
                    }
                }
            }
        }

        if (arrayList2.isEmpty()) {
            return;
        }
        openItem(i, arrayList2, AppConfig.diffItems(arrayList, arrayList2));
    }

    /**
     * Fills arrayList2 with the compressed items that equal fileNode or share its typeName (two
     * null typeNames also match). Returns the index in arrayList2 of the item at position i. For
     * example, matching items at positions 1, 3 and 5 with i = 3 give index 1. Returns 0 when
     * fileNode is null or the item at i was not added.
     */
    public static int indexAfterFilter(ArrayList arrayList, int i, FileNode fileNode, ArrayList arrayList2) {
        if (fileNode == null) {
            return 0;
        }
        int i2 = 0;
        for (int i3 = 0; i3 < arrayList.size(); i3++) {
            FileNode fileNode2 = (FileNode) arrayList.get(i3);
            boolean compressed = false;
            try {
                compressed = FileUtils.isCompressedFile(fileNode2);
            } catch (Exception ignored) {
            }

            if (compressed) {
                boolean equals;
                if (fileNode2 == fileNode) {
                    equals = true;
                } else if (fileNode2 != null) {
                    try {
                        equals = fileNode2.equals(fileNode);
                    } catch (Exception ignored3) {
                        equals = false;
                    }
                } else {
                    equals = false;
                }
                // An unequal item can still match on typeName, compared so that null is handled on
                // either side.
                boolean typeMatch = equals;
                if (!equals) {
                    String path = (fileNode2 != null) ? fileNode2.typeName : null;
                    String typeName = null;
                    try { typeName = fileNode != null ? fileNode.typeName : null; } catch (Exception ignored2) {}
                    typeMatch = (path == null) ? typeName == null : path.equals(typeName);
                }
                if (typeMatch) {
                    arrayList2.add(fileNode2);
                    if (i3 == i) {
                        i2 = arrayList2.size() - 1;
                    }
                }
            }
        }
        return i2;
    }
}
