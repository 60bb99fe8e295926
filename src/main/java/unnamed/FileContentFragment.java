/*
 * Base fragment for a file-list page. It holds the list view, its adapter and the selection state,
 * and turns menu, toolbar, key, header and bottom-bar actions into file operations. Actions arrive
 * as MessageText requests in onResult, which dismisses open popups and runs permission and
 * OperationGuard checks that throw ErrorResult or ErrorInfo. It then hands off to helpers such as
 * openNode, deleteSelected, startRename or setAsWallpaper; errors become dialogs and selectedNodes
 * is reset in a finally block. getSelectedItems picks the selection from an explicit selectedNodes
 * list first, then the preview popup's current file, then the adapter's selected rows. Reloads go
 * through loadThenRun, with requestCounter stamps so that a stale refresh cannot stop the spinner,
 * and the destroyed and viewDestroyed flags gate most entry points.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.activities.GoogleDriveAuthorizationActivity;
import com.jalsabex.filemanager.activities.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class FileContentFragment extends androidx.fragment.app.Fragment implements PullRefreshListener, FileListHost2, View.OnClickListener, ActionListener, OptionsMenuProvider {

    /**
     * Set by the uncompress action and reset to null when start() fails. onConfigurationChanged
     * re-lays out its dialog and onDestroy dismisses it and drops the reference.
     */
    public DecompressProgressDialog decompressTask;
    /**
     * Bound in onViewCreated from refresh_container with this fragment as its listener.
     * stopRefreshing ends its spinner. onDestroy and onDestroyView both unhook the listener and
     * null the field.
     */
    public SwipeRefreshLayout refreshLayout;
    /**
     * Copy of the selection taken when checkMovable or beforeAction catches an ErrorInfo, or null
     * when the selection was empty. onResult resets it to null before running each action.
     */
    public ArrayList lastSelection;
    /**
     * When not null, even if empty, this list is the selection: getSelectedItems returns a copy of
     * it and ignores the preview popup and the adapter. onResult's finally block resets it to null
     * after each request.
     */
    public ArrayList selectedNodes;
    /**
     * Drag listener attached to listView in onViewCreated. Any earlier one is reset and dropped
     * before a new one is made, and onDestroyView resets and clears it too.
     */
    public FileDragListener selectPageListener;
    /**
     * Set in onDestroy and cleared in onAttach and onCreate. isFragmentReady, loadThenRun,
     * insertItem, focusListLater and stopRefreshing all check it before touching views.
     */
    public boolean destroyed;
    /**
     * Stamp of the latest refresh request. onRefresh increments it and hands the new value to
     * ReloadTask, and onDestroyView increments it so that no older stamp can match. stopRefreshing
     * stops the spinner only for a stamp equal to this value.
     */
    public long requestCounter;
    /**
     * Follow-up task that loadThenRun keeps when the current node needs a category scan first. It
     * is paired with pendingStamp, and onDestroyView clears both.
     */
    public Runnable pendingAction;
    /**
     * Task released by cancelBackgroundTask, which nulls this field before cancelling so that a
     * second call finds nothing to cancel.
     */
    public BackgroundTask backgroundTask;
    public long unusedStamp;
    /**
     * Bottom bar refreshed after each selection change. updateBottomBarState fills it from the
     * current FileBrowser page's bottomBar when it is still null.
     */
    public SelectionBottomBar selectionBottomBar;
    /**
     * Set to true by markPaused.
     */
    public boolean paused;
    /**
     * True when the configuration's orientation is 1, the platform's portrait value. It is set in
     * onCreate and again in onConfigurationChanged.
     */
    public boolean portrait;
    /**
     * Host set in onAttach. Most actions read their Context, permissions and fileBrowser from it,
     * and isFragmentReady treats a missing, finishing or destroyed host as not ready.
     */
    public HostActivity hostActivity;
    /**
     * List whose drag listener, focus and screen position this class manages. onDestroyView nulls
     * it together with adapter, so later calls return early.
     */
    public AbsListView listView;
    /**
     * Adapter whose listModel holds the loaded items and the selected and checked position sets.
     * Nearly every selection helper returns early or reports nothing when it is null.
     */
    public FileListAdapter3 adapter;
    /**
     * Set to the host's fileBrowser in onAttach. It supplies currentNode, selectionMode and the
     * tips flags, and it performs navigation.
     */
    public FileBrowser browser;
    /**
     * Bottom bar passed to SelectionState.showPreview when processSelectedAction opens the
     * preview.
     */
    public SelectionBottomBar selectionBar;
    /**
     * Assigned the same fileBrowser as browser in onAttach. The add_collection action notifies it
     * of a changed node.
     */
    public FileBrowser collectionBrowser;
    /**
     * Created in onAttach. It is dismissed before each action, on pause, on a configuration change
     * and when the view is destroyed, and it is released and nulled in onDestroy.
     */
    public DropDownPopup sortPopup;
    /**
     * Created in onAttach next to sortPopup and torn down the same way, except that markPaused and
     * onConfigurationChanged leave it open.
     */
    public DropDownPopup viewTypePopup;
    /**
     * Shared selection and preview state. setSelectionState also installs it as the adapter's
     * listModel so that both read the same sets, and its previewPopup is hidden or dismissed by
     * several actions.
     */
    public SelectionState selectionState;
    /**
     * Set by the compress action and kept only when start() succeeds. Configuration changes re-lay
     * out its dialog and onDestroy dismisses it.
     */
    public CompressTask compressTask;
    /**
     * Cleared by selectPosition when the already selected single row is chosen again.
     */
    public boolean animateSelection = true;
    /**
     * Maps each SortField to its column header TextView. updateSortIndicator walks it to place the
     * arrow drawable on the sorted column only.
     */
    public final HashMap columnViews = new HashMap<>();
    public boolean showHidden = true;
    public boolean firstLoad = true;
    /** Whether the toolbar's view-type and sort buttons are enabled on this page. */
    public boolean switchable = true;
    public boolean sortable = true;
    /**
     * Request recorded when an OperationGuard check fails with an ErrorInfo. onResult resets it to
     * null before each new action.
     */
    public MessageText actionRequest = null;
    /**
     * Main-looper handler for delayed work. onDestroy and onDestroyView remove all of its pending
     * callbacks so nothing runs against a torn-down view.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts true, is cleared in onViewCreated and is set again in onDestroyView. Together with
     * destroyed it decides whether view work may run.
     */
    public boolean viewDestroyed = true;
    /**
     * Scan stamp returned by FileCategoryScanner.requestScan for the stored pendingAction. The
     * value -1 means no follow-up is waiting, and onDestroyView restores it.
     */
    public long pendingStamp = -1L;
    /**
     * Posted with a 500 ms delay by selectPosition when the same single row is selected again.
     * Like every mainHandler callback, it is removed on destroy.
     */
    public final DelayedRunnable delayedSelectRunnable = new DelayedRunnable(6, this);
    public StringBuilder pathBuilder = new StringBuilder("");
    public final RefreshRunnable refreshRunnable = new RefreshRunnable(6, this);

    /**
     * Returns null for a null node or when getPath throws, so callers test the result instead of
     * catching. showPopupAt, the move action and open_in_new_window rely on this.
     */
    public static String getPathOrNull(FileNode nodeItem) {
        if (nodeItem == null) {
            return null;
        }
        try {
            return nodeItem.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether every clipboard item belongs to the given category. */
    public static boolean allItemsOfType(int type) {
        ArrayList items = Clipboard.getItems();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            FileNode obj = (FileNode) it.next();
            // Null entries are skipped, so an empty clipboard or one that holds only nulls passes.
            // For example, type 2 with [an item of category 2, null] returns true.
            if (obj == null) continue;
            FileType fileType = null;
            try {
                fileType = obj.fileType;
            } catch (Exception e) {}
            // An item whose fileType is null or cannot be read fails the check, the same as one
            // from another category.
            if (fileType == null || FileCategoryScanner.categoryOf(fileType) != type) return false;
        }
        return true;
    }

    /**
     * True only for a movable node with a non-empty path. A null node throws NullPointerException
     * on the field read.
     */
    public static boolean isPathValid(FileNode node) {
        return node.canMove && !TextUtils.isEmpty(getPathOrNull(node));
    }

    /**
     * Logs the source and target canonical paths when the source path is known, then shows the
     * rename-failed dialog if a Context was given.
     */
    public static void showRenameFailure(Activity context, FileNode fileItem, FileNode nodeItem) {
        String target = null;
        String path;
        if (fileItem != null) {
            try {
                path = fileItem.canonicalPath;
            } catch (Exception e) {
                path = null;
            }
        } else {
            path = null;
        }
        // The log call needs a non-empty source path and a non-null target node. The target's path
        // may still be null when reading it fails.
        if (!TextUtils.isEmpty(path) && nodeItem != null) {
            try {
                target = nodeItem.canonicalPath;
            } catch (Exception e) {}
            ViewDialogUtils.logMessageWithDetail(path, target);
        }
        if (context == null) return;
        // The same rename-failed string fills both text slots of the error.
        ErrorWithHint errorItem = new ErrorWithHint(
                context.getString(R.string.error_rename_fail), 3,
                context.getString(R.string.error_rename_fail));

        ViewDialogUtils.showErrorDialog(context, errorItem);
    }

    /**
     * An empty list passes. Every item, null included, must be a LocalFileNode.
     */
    public static void checkCompressible(ArrayList items) throws ErrorResult {
        if (items.size() <= 0) return;
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            FileNode node = (FileNode) it.next();
            // A null entry also fails instanceof, so it throws just as a remote item does.
            if (!(node instanceof LocalFileNode)) throw new ErrorResult(ResourceHelper.getStringRes(R.string.error_compress_only_local_file));
        }
    }

    /**
     * Every item must be non-null with checkable set. A null item, an item whose flag read throws,
     * or a false flag ends in ErrorResult; an empty list passes.
     */
    public static void checkWritable(ArrayList items) throws ErrorResult {
        if (items.size() <= 0) return;
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            FileNode node = (FileNode) it.next();
            try {
                // continue moves on to the next item. Reaching the throw below means this item
                // failed.
                if (node != null && node.checkable) continue;
            } catch (Exception e) {}
            throw new ErrorResult(ResourceHelper.getStringRes(R.string.error_no_modify_permission));
        }
    }

    /**
     * Same walk as checkWritable, but on the readable flag and with the no-read-permission
     * message. Preview, compress and uncompress call it before starting.
     */
    public static void checkReadable(ArrayList items) throws ErrorResult {
        if (items.size() <= 0) return;
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            FileNode node = (FileNode) it.next();
            try {
                if (node != null && node.readable) continue;
            } catch (Exception e) {}
            throw new ErrorResult(ResourceHelper.getStringRes(R.string.error_no_read_permission));
        }
    }

    /**
     * Category index targets get the category-specific message. Any other target passes -1, so
     * checkWritePermission uses its generic message.
     */
    public static void checkPasteable(FileNode nodeItem) throws ErrorResult {
        int defaultMessage = nodeItem instanceof CategoryIndexItem ?
                R.string.error_category_can_not_paste : -1;
        checkWritePermission(nodeItem, defaultMessage);
    }

    /**
     * Returns normally only for a non-null node whose writable flag reads true. A message id of 0
     * or below selects the generic text; for example, -1 gives error_no_write_permission.
     */
    public static void checkWritePermission(FileNode nodeItem, int errorMessageRes) throws ErrorResult {
        try {
            if (nodeItem != null && nodeItem.writable) return;
        } catch (Exception e) {}

        int messageRes = errorMessageRes > 0 ? errorMessageRes :
                R.string.error_no_write_permission;
        throw new ErrorResult(ResourceHelper.getStringRes(messageRes));
    }

    /**
     * Three-way answer: TRUE for a directory, FALSE for a file, null for a null node or when
     * isDirectory throws. Callers treat null as gone or not eligible.
     */
    public static Boolean readOptionalFlag(FileNode nodeItem) {
        if (nodeItem != null) {
            try {
                return nodeItem.isDirectory();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Picks one node in this order: the first entry of a non-empty selectedNodes, then the preview
     * popup's current file, then the first item from getSelectedItems. A preview with no popup
     * gives null instead of throwing.
     */
    public final FileNode getSelectedItemOrCurrent() throws NoSelectionException {
        List nodes = selectedNodes;
        if (nodes != null && !nodes.isEmpty()) {
            return (FileNode) selectedNodes.get(0);
        }
        SelectionState selState = this.selectionState;
        if (selState != null && selState.isPreviewShowing()) {
            PreviewPopup previewPopup = this.selectionState.previewPopup;
            if (previewPopup == null) return null;
            return previewPopup.getCurrentFile();
        }
        // A non-null but empty selectedNodes falls through to here. getSelectedItems then returns
        // an empty copy of it, so NoSelectionException is thrown.
        ArrayList selected = getSelectedItems();
        if (selected.size() < 1) {
            throw new NoSelectionException(
                    ResourceHelper.getStringRes(R.string.error_no_node_selected));
        }
        return (FileNode) selected.get(0);
    }

    /**
     * Non-throwing counterpart of getSelectedItemOrCurrent that ignores selectedNodes' priority
     * only when that field is null.
     */
    public final FileNode getFirstSelected() {
        ArrayList selectedList = getSelectedItems();
        if (selectedList.isEmpty()) {
            return null;
        }
        return (FileNode) selectedList.get(0);
    }

    /**
     * Each call builds a new list, so callers may change it freely. Exceptions from the preview
     * check are swallowed, and an adapter failure gives an empty list.
     */
    public final ArrayList getSelectedItems() {
        ArrayList result = new ArrayList<>();
        if (selectedNodes != null) {
            return new ArrayList<>(selectedNodes);
        }
        try {
            SelectionState selState = this.selectionState;
            if (selState != null && selState.isPreviewShowing()) {
                PreviewPopup previewPopup = this.selectionState.previewPopup;
                // A showing preview with no current file falls through to the adapter's rows
                // instead of giving a list with a null.
                if ((previewPopup == null ? null : previewPopup.getCurrentFile()) != null) {
                    PreviewPopup currentPopup = this.selectionState.previewPopup;
                    result.add(currentPopup != null ? currentPopup.getCurrentFile() : null);
                    return result;
                }
            }
        } catch (Exception e) {
        }
        FileListAdapter3 adapterRef = this.adapter;
        if (adapterRef != null) {
            try {
                return adapterRef.getSelectedItems();
            } catch (Exception e) {
                return result;
            }
        }
        return result;
    }

    /** Returns 0 for no selection, 1 for a single item and 2 for several. */
    public final int getSelectionCount() {
        FileListAdapter3 adapterRef = this.adapter;
        if (adapterRef != null) {
            // Selection bounds are refreshed before the set is read, so positions beyond the
            // loaded items do not count.
            adapterRef.refreshSelectionBounds();
            if (adapterRef.isDataReady()) {
                TreeSet selPositions = adapterRef.listModel.selected;
                // An empty adapter reports 0 even if stale positions remain. For example, selected
                // positions {3, 7} on a non-empty list give 2.
                if (selPositions != null && selPositions.size() > 0 && !adapterRef.isEmpty()) {
                    if (adapterRef.listModel.selected.size() == 1) {
                        return 1;
                    }
                    return 2;
                }
            }
        }
        return 0;
    }

    /**
     * Picks the context menu for a selection. A single special item supplies its own menu (-1 when
     * getMenuRes throws), several items that include any special one use the shared mixed menu,
     * and -1 tells createOptionsMenu to fall back to the normal selection menu.
     */
    public final int resolveMenuId(List items) {
        ArrayList nodeList = (ArrayList) items;
        if (!nodeList.isEmpty()) {
            int size = nodeList.size();
            if (size == 1 && nodeList.get(0) != null) {
                FileNode nodeItem = (FileNode) nodeList.get(0);
                boolean isSingleSpecialDir = false;
                try {
                    isSingleSpecialDir = nodeItem.special;
                } catch (Exception e) {
                }
                if (isSingleSpecialDir) {
                    FileNode firstItem = (FileNode) nodeList.get(0);
                    if (firstItem == null) {
                        return -1;
                    }
                    try {
                        return firstItem.getMenuRes();
                    } catch (Exception e) {
                        return -1;
                    }
                }
            }
            // Only reached when the single-item case did not return. A single non-special item
            // skips this loop and gives -1.
            if (nodeList.size() > 1) {
                for (Iterator it = nodeList.iterator(); it.hasNext(); ) {
                    FileNode nodeItem = (FileNode) it.next();
                    if (nodeItem != null) {
                        try {
                            if (nodeItem.special) {
                                return R.menu.multi_items_include_sepcial;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Looks up the adapter position directly. Callers pass adapter positions, not indices into a
     * filtered item list.
     */
    public final boolean isSelectedPosition(int adapterPosition) {
        FileListAdapter3 adapterRef = this.adapter;
        return adapterRef != null && adapterRef.getSelectedPositions().contains(adapterPosition);
    }

    /**
     * Appends nodes to the loaded list and redraws. It does nothing when the adapter is missing,
     * has no data or the input is empty.
     */
    public final void addItemsToList(ArrayList nodesToAdd) {
        FileListAdapter3 adapterRef = this.adapter;
        if (adapterRef == null || !adapterRef.isDataReady()) return;
        if (nodesToAdd.size() == 0) return;

        // A list that holds only a PlaceholderItem is emptied before real items are appended. The input
        // passes through FileListAdapter.filterItems first.
        if (adapterRef.listModel.items.size() == 1 && (adapterRef.listModel.items.get(0) instanceof PlaceholderItem)) {
            adapterRef.listModel.items.clear();
        }
        adapterRef.listModel.items.addAll(FileListAdapter3.withoutPlaceholders(nodesToAdd));
        adapterRef.notifyDataSetChanged();
    }

    /**
     * Guard used before dialogs, toasts and permission requests. It is false once the fragment or
     * its view is destroyed, or when the host is missing, finishing or destroyed.
     */
    public final boolean isFragmentReady() {
        return (destroyed || viewDestroyed || hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) ? false : true;
    }

    /**
     * True only for exactly one selected LocalFileNode of type COMPRESS that OperationGuard allows
     * for operation 4. It enables uncompress and disables compress in updateMenuItem.
     */
    public final boolean isCompressSelected() {
        FileNode selectedItem = getFirstSelected();
        if (1 == getSelectionCount() && (selectedItem instanceof LocalFileNode)) {
            FileType fileType = null;
            try {
                fileType = selectedItem.fileType;
            } catch (Exception e) {
            }
            if (fileType == FileType.COMPRESS && OperationGuard.isAllowed(4, getSelectedItems())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the selection is non-empty and every item passes FileUtils.hasCachedMetadata.
     * It gates the recover action and its menu and bar entries.
     */
    public final boolean allSelectedDeleted() {
        ArrayList items = getSelectedItems();
        if (items.isEmpty()) return false;
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            FileNode obj = (FileNode) it.next();
            if (!FileUtils.hasCachedMetadata(obj)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pull-to-refresh entry. The counter is bumped first so the stamp names this pull; for
     * example, with the counter at 4 the stamp is 5, and only a completion carrying 5 stops the
     * spinner.
     */
    @Override
    public final void onRefresh() {
        long stamp = requestCounter + 1;
        requestCounter = stamp;
        loadThenRun(new ReloadTask(this, stamp, 0));
    }

    public final void resetFlags() {
        if (!StorageUtils.sShowHidden && isFragmentReady()) {
            int mode = FileDragShadow.sMode;
        }
        // The global flag is cleared on every call, whatever the branch above found.
        StorageUtils.sEnabled = false;
    }

    /**
     * Redraws rows after selection or focus changes. It is a no-op once onDestroyView has nulled
     * the adapter.
     */
    public void notifyListChanged() {
        FileListAdapter3 adapterRef = this.adapter;
        if (adapterRef == null) return;
        adapterRef.notifyDataSetChanged();
    }

    /**
     * Disabled entries are ignored. Enabled ones become a MessageText from their title and item id
     * and go through onResult like any other action.
     */
    @Override
    public final void onMenuItemClick(View view, MenuEntry actionHandler) {
        String itemName;
        if (actionHandler.enabled) {
            itemName = actionHandler.title;
            onResult(new MessageText(itemName, actionHandler.itemId));
        }
    }

    /**
     * Flips one row in or out of the selected set when data is loaded. The redraw, network info
     * and bottom bar are refreshed even when it is not, and the bar's single-selection mode
     * follows the new count.
     */
    public final void toggleSelection(int position) {
        FileListAdapter3 adapterRef = this.adapter;
        if (adapterRef == null) return;

        if (adapterRef.isDataReady()) {
            if (adapterRef.listModel.selected.contains(position)) {
                adapterRef.listModel.selected.remove(position);
            } else {
                adapterRef.addToSelection(position);
            }
        }
        notifyListChanged();
        refreshDeviceView();
        ArrayList selected = getSelectedItems();
        updateBottomBar();
        if (selectionBottomBar != null) {
            selectionBottomBar.setSingleSelection(selected.size() == 1);
        }
    }

    /**
     * Records the current folder, then routes to the delete or recycle action through onResult.
     * Nothing happens when no row is selected.
     */
    public final void requestDelete(boolean permanent) {
        addCurrentToRecent();
        // Permanent deletion maps to R.id.delete and anything else to R.id.recycle. deleteSelected
        // later reads that id to pick the dialog mode.
        if (getSelectionCount() != 0) {
            if (permanent) {
                onResult(new MessageText(R.id.delete, 0, true));
                return;
            }
            onResult(new MessageText(R.id.recycle, 0, true));
        }
    }

    /** Opens the selection outside selection mode, otherwise inverts the selection. */
    public final void invertSelection() {
        FileBrowser fileBrowser = this.browser;
        if (fileBrowser == null) return;
        FileListAdapter3 adapterRef = this.adapter;
        if (adapterRef == null) return;
        // Outside both selection mode and tipsModeB the key acts as open, so the open action runs
        // instead of changing rows.
        if (!fileBrowser.selectionMode && !fileBrowser.tipsModeB) {
            onResult(new MessageText(R.id.open, 0, true));
            return;
        }
        adapterRef.refreshSelectionBounds();
        if (adapterRef.isDataReady()) {
            // Each position in the checked set is removed from selectedPositions when the selected
            // set holds it, and added otherwise.
            for (Integer position : (TreeSet<Integer>) adapterRef.listModel.checked) {
                boolean isSelected = adapterRef.listModel.selected.contains(position);
                SelectionState holder = adapterRef.listModel;
                if (isSelected) {
                    holder.selectedPositions.remove(position);
                } else {
                    holder.selectedPositions.add(position);
                }
            }
            adapterRef.notifyDataSetChanged();
        }
    }

    /**
     * Starts inline rename without a dialog. It finds the target's row, sets it as the adapter's
     * focusedPosition and redraws, and the adapter shows the edit state there.
     */
    public final void startRename() {
        Context context = null;
        if (isFragmentReady()) {
            context = hostActivity;
        }
        if (context == null) return;
        FileNode renameTarget;
        try {
            // Any exception, NoSelectionException included, ends the rename quietly.
            renameTarget = getSelectedItemOrCurrent();
        } catch (Exception e) {
            return;
        }
        if (renameTarget == null) {
            ViewDialogUtils.showErrorDialog(context,
                    new ErrorWithHint("", 3,
                            context.getString(R.string.error_node_cant_rename)));
            return;
        }
        try {
            // Items that are still in progress cannot be renamed. A failure to read the flag is
            // treated the same way.
            if (renameTarget.inProgress) {
                ViewDialogUtils.showErrorDialog(context,
                        new ErrorWithHint("", 3,
                                context.getString(R.string.error_node_cant_rename)));
                return;
            }
        } catch (Exception e) {
            ViewDialogUtils.showErrorDialog(context,
                    new ErrorWithHint("", 3,
                            context.getString(R.string.error_node_cant_rename)));
            return;
        }
        FileListAdapter3 adapterRef = this.adapter;
        if (adapterRef == null) return;
        int targetIndex;
        // Without an explicit node list, the adapter's first selected row is used. With one, the
        // row is found by looking the target up in the loaded items.
        if (selectedNodes == null) {
            targetIndex = adapterRef.firstSelectedPosition();
        } else {
            List list;
            if (adapterRef.isDataReady()) {
                list = adapterRef.listModel.items;
            } else {
                list = new ArrayList<>();
            }
            if (list != null) {
                targetIndex = list.indexOf(renameTarget);
            } else {
                targetIndex = -1;
            }
        }
        // A target that is no longer in the list, giving an index of -1, gets the node-gone
        // message instead of a rename.
        if (targetIndex < 0) {
            ViewDialogUtils.showErrorDialog(context,
                    new ErrorWithHint("", 3,
                            context.getString(R.string.error_node_gone)));
            return;
        }
        this.adapter.focusedPosition = targetIndex;
        notifyListChanged();
    }

    /** Puts a new item at the top of the list and starts editing it. */
    public final void insertItem(FileNode newItem) {
        // Puts a new item at row 0, selects and scrolls to it, and makes it the focused row.
        // Nothing happens before the view exists or after it is destroyed.
        if (destroyed || viewDestroyed) return;
        FileListAdapter3 adapterRef = this.adapter;
        if (adapterRef == null || newItem == null) return;
        // A PlaceholderItem is added only when the list holds no other kind of item. A lone PlaceholderItem is
        // replaced rather than kept beside the new item.
        if (adapterRef.isDataReady()) {
            boolean hasRealItem = false;
            if (newItem instanceof PlaceholderItem) {
                List items = adapterRef.listModel.items;
                if (items != null && !items.isEmpty()) {
                    Iterator it = items.iterator();
                    while (it.hasNext()) {
                        FileNode existing = (FileNode) it.next();
                        if (existing != null && !(existing instanceof PlaceholderItem)) {
                            hasRealItem = true;
                            break;
                        }
                    }
                }
            }
            if (!hasRealItem) {
                if (adapterRef.listModel.items.size() == 1 && adapterRef.listModel.items.get(0) instanceof PlaceholderItem) {
                    adapterRef.listModel.items.clear();
                }
                adapterRef.listModel.items.add(0, newItem);
            }
        }
        // Grid pages show a separate empty view, which must be hidden once the list has an item.
        if (this instanceof GridPageFragment) {
            View emptyView = ((GridPageFragment) this).emptyView;
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
        // Row 0 is selected and focused even when a placeholder was refused because real items
        // exist.
        this.adapter.setSingleSelection(0);
        this.adapter.scrollToPosition(0);
        this.adapter.focusedPosition = 0;
        notifyListChanged();
    }

    /**
     * Reload with nothing to run afterwards.
     */
    public final void refreshList() {
        loadThenRun(null);
    }

    /**
     * Reloads the current folder and runs followUpTask when the work is done. If the fragment or
     * view is gone, or there is no browser or current node, the task runs at once so the caller is
     * not left waiting.
     */
    public final void loadThenRun(ReloadTask followUpTask) {
        if (!destroyed && !viewDestroyed) {
            FileBrowser fileBrowser = this.browser;
            if (fileBrowser != null && fileBrowser.currentNode != null) {
                refreshLayoutChanged(true);
                // The position-saving runnable runs 100 ms after the reload starts, on the main
                // handler.
                SavePositionRunnable scanWatcherRunnable = new SavePositionRunnable(5, this);
                Handler scanHandler = this.mainHandler;
                if (scanHandler != null) {
                    try {
                        scanHandler.postDelayed(scanWatcherRunnable, 100L);
                    } catch (Exception e) {
                    }
                }
                FileNode node = this.browser.currentNode;
                // A node that needs a category scan only requests the scan here. The follow-up is
                // stored under the scan's stamp, replacing any earlier one, and no navigation
                // happens yet.
                if (!(node instanceof NetworkRootItem) && node.needsScan) {
                    long scanStamp = FileCategoryScanner.getInstance().requestScan();
                    if (followUpTask != null) {
                        pendingStamp = scanStamp;
                        pendingAction = followUpTask;
                        return;
                    }
                    return;
                }
                // Marked as loading before navigating to the same node, which reloads its
                // contents.
                node.loading = true;
                FileBrowser activeBrowser = this.browser;
                FileNode currentNode = activeBrowser.currentNode;
                Runnable callback = followUpTask;
                try {
                    activeBrowser.navigateTo(currentNode, null, callback);
                    return;
                } catch (RuntimeException e) {
                    // If navigation throws, the callback still runs through runCallback before the
                    // exception is rethrown, so a pending spinner or follow-up is not stranded.
                    FileBrowser.runCallback(callback);
                    throw e;
                }
            }
        }
        if (followUpTask != null) {
            followUpTask.run();
        }
    }

    /**
     * Extends the selection to the given row by the adapter's rules, then refreshes the network
     * info and bottom bar. The bar's single mode is set from the resulting count.
     */
    public final void selectRange(int position) {
        FileListAdapter3 adapterRef = this.adapter;
        if (adapterRef == null) return;
        adapterRef.extendSelection(position);
        refreshDeviceView();
        ArrayList selected = getSelectedItems();
        updateBottomBar();
        if (selectionBottomBar != null)
            selectionBottomBar.setSingleSelection(selected.size() == 1);
    }

    /**
     * Selects one row. If that row is already the only selection, a delayed action runs 500 ms
     * later instead. For example, with {4} selected, position 4 posts the runnable and position 5
     * selects 5.
     */
    public void selectPosition(int position) {
        if (adapter == null) return;
        int selectedCount = getSelectionCount();
        if (1 != selectedCount || position != adapter.firstSelectedPosition()) {
            View focusView = this.listView;
            // Focus goes to the list first, so key navigation continues from the selected row.
            if (focusView != null && !focusView.isFocused()) {
                this.listView.requestFocus();
            }
            adapter.setSingleSelection(position);
            if (selectionBottomBar != null)
                selectionBottomBar.setSingleSelection(getSelectedItems().size() == 1);
            adapter.notifyDataSetChanged();
            updateBottomBar();
            refreshDeviceView();
            return;
        }
        animateSelection = false;
        DelayedRunnable delayedRunnable = this.delayedSelectRunnable;
        if (delayedRunnable != null) {
            Handler handler = this.mainHandler;
            if (handler != null) {
                try {
                    handler.postDelayed(delayedRunnable, 500L);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Opens the context menu at a point given relative to the list or to anchorView. The point is
     * turned into screen coordinates before the menu is shown.
     */
    public final void showPopupAt(int x, int y, int viewPosition, View anchorView) {
        if (browser == null) return;
        FileNode currentNode = browser.currentNode;
        if (currentNode == null || getPathOrNull(currentNode) == null
                || adapter == null || !isFragmentReady()) return;
        AbsListView list = this.listView;
        // The menu is only shown while the list is visible in the host.
        if (list == null || !ObjectUtils.isVisible(hostActivity, list)) {
            return;
        }

        int anchorY = y;
        int[] location = new int[2];
        try {
            if (anchorView != null) {
                // With an anchor, the menu opens below it: its measured height plus the toolbar
                // padding is added to y, and the anchor's screen position is used as the origin.
                anchorY = anchorY + anchorView.getMeasuredHeight() +
                        getResources().getDimensionPixelSize(R.dimen.tool_bar_padding_tb);
                anchorView.getLocationOnScreen(location);
            } else {
                this.listView.getLocationOnScreen(location);
            }
        } catch (Exception e) {
            return;
        }

        addCurrentToRecent();

        // A press on a row that is not selected, without an anchor, clears the existing selection
        // first.
        if (!isSelectedPosition(viewPosition) && anchorView == null) {
            adapter.clearAllSelection();
            adapter.notifyDataSetChanged();
        }

        // For example, x=10 and y=20 with the list at screen (0, 200) place the menu at (10, 220).
        int anchorX = x + location[0];
        int screenY = anchorY + location[1];
        ObjectUtils.showContextMenu(hostActivity, this.listView, anchorX, screenY, this, this, false);
        refreshDeviceView();
    }

    /** Shows the up/down arrow on the header of the sorted column only. */
    public final void updateSortIndicator(SortField sortColumn, int order) {
        // A missing column or order 0 leaves the current arrows untouched.
        if (sortColumn == null || order == 0) return;
        Context context = hostActivity;
        if (context == null) return;
        HashMap columns = this.columnViews;
        if (columns == null) return;

        // Order 1 shows the up arrow and any other order the down arrow.
        int drawableRes = order == 1 ? R.drawable.up : R.drawable.down;
        Drawable columnDrawable = context.getResources().getDrawable(drawableRes, null);
        // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic minimum size
        // is applied once and shared by every header.
        columnDrawable.setBounds(0, 0, columnDrawable.getMinimumWidth(), columnDrawable.getMinimumHeight());

        for (SortField column : (Set<SortField>) columns.keySet()) {
            TextView textView = (TextView) columns.get(column);
            if (textView == null) {
                continue;
            }
            if (sortColumn == column) {
                textView.setCompoundDrawables(null, null, columnDrawable, null);
                continue;
            }
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Opens the preview popup for the selection, or hides it if it is showing. The items passed to
     * it depend on whether one or several rows are selected.
     */
    public final void processSelectedAction() {
        if (selectionState == null || listView == null || adapter == null) return;
        if (selectionState.isPreviewShowing()) {
            PreviewPopup previewPopup = selectionState.previewPopup;
            if (previewPopup != null) {
                previewPopup.hide();
                return;
            }
            return;
        }
        listView.requestFocus();
        if (getSelectionCount() == 0) {
            // With nothing selected the user gets a toast, and the list keeps focus for another
            // try.
            showToast(R.string.error_please_select_something);
            return;
        }
        SelectionState selState = this.selectionState;
        SelectionBottomBar bar = this.selectionBar;
        // Without a popup object and an anchor there is nothing to show the preview in.
        if (selState.previewPopup == null || selState.anchor == null) {
            return;
        }
        List sourceItems = selState.items;
        ArrayList allItems;
        if (sourceItems == null) {
            allItems = new ArrayList<>();
        } else {
            // The item list is copied under its own lock, so later index reads use a stable
            // snapshot.
            synchronized (sourceItems) {
                allItems = new ArrayList<>(selState.items);
            }
        }
        ArrayList selectedItems = new ArrayList<>();
        int itemCount = allItems.size();
        TreeSet treeSet = new TreeSet<>();
        TreeSet selectedPositions = selState.selectedPositions;
        if (selectedPositions != null && itemCount > 0) {
            for (Integer rawPosition : (TreeSet<Integer>) selectedPositions) {
                // Positions outside the snapshot are dropped and the set is rewritten. For
                // example, with 5 items {1, 7} becomes {1}.
                if (rawPosition != null && rawPosition.intValue() >= 0 && rawPosition.intValue() < itemCount) {
                    treeSet.add(rawPosition);
                }
            }
            if (treeSet.size() != selectedPositions.size()) {
                selectedPositions.clear();
                selectedPositions.addAll(treeSet);
            }
        }
        if (treeSet.size() <= 0) {
            return;
        }
        int focusIndex = 0;
        // With one row selected, the preview shows every previewable item that is that node or has
        // the same typeName, in list order.
        if (treeSet.size() == 1) {
            int index = (Integer) treeSet.iterator().next();
            FileNode fileNode = (index < 0 || index >= allItems.size()) ? null : (FileNode) allItems.get(index);
            boolean allowed = false;
            try {
                allowed = FileUtils.isCompressedFile(fileNode);
            } catch (Exception e) {
            }
            // A single selected item that fails FileUtils.isCompressedFile opens no preview.
            if (!allowed) return;
            if (fileNode != null) {
                // Collect previewable items that are the same node or of the same type.
                for (int i = 0; i < allItems.size(); i++) {
                    FileNode nodeItem = (FileNode) allItems.get(i);
                    boolean canPreview = false;
                    try {
                        canPreview = FileUtils.isCompressedFile(nodeItem);
                    } catch (Exception e) {
                    }
                    if (canPreview) {
                        boolean isSameNode;
                        sameCheck:
                        {
                            if (nodeItem != null) {
                                try {
                                    if (nodeItem.equals(fileNode)) {
                                        isSameNode = true;
                                        break sameCheck;
                                    }
                                } catch (Exception e) {
                                }
                            }
                            isSameNode = false;
                            if (nodeItem != null) {
                                String itemType = null;
                                try {
                                    itemType = nodeItem.typeName;
                                } catch (Exception e) {
                                }
                                String nodeType = null;
                                try {
                                    nodeType = fileNode.typeName;
                                } catch (Exception e) {
                                }
                                if (itemType != null) {
                                    isSameNode = itemType.equals(nodeType);
                                } else {
                                    isSameNode = nodeType == null;
                                }
                            }
                        }
                        if (isSameNode) {
                            selectedItems.add(nodeItem);
                            // focusIndex tracks where the selected row ended up among the
                            // collected items. For example, in [A, B, C] where A and C pass and
                            // share a type, selecting index 2 gives [A, C] with focusIndex 1.
                            if (i == index) {
                                focusIndex = selectedItems.size() - 1;
                            }
                        }
                    }
                }
            }
        } else {
            // With several rows selected, only the selected items that pass
            // FileUtils.isCompressedFile are previewed, in position order.
            for (Integer rawPos : (TreeSet<Integer>) treeSet) {
                int index = rawPos;
                FileNode nodeItem = (index < 0 || index >= allItems.size()) ? null : (FileNode) allItems.get(index);
                boolean allowed = false;
                try {
                    allowed = FileUtils.isCompressedFile(nodeItem);
                } catch (Exception e) {
                }
                if (allowed) {
                    selectedItems.add(nodeItem);
                }
            }
        }
        if (selectedItems.isEmpty()) return;
        // The full-list snapshot passed along with the chosen items comes from
        // SelectionState.buildSelectionList.
        ArrayList itemsSnapshot = SelectionState.buildSelectionList(allItems, selectedItems);
        HashSet pathsInFlight = selState.pendingNames;
        if (!selectedItems.isEmpty() && focusIndex >= 0 && focusIndex < selectedItems.size()) {
            FileNode nodeItem = (FileNode) selectedItems.get(focusIndex);
            String nodePath = null;
            if (nodeItem != null) {
                try {
                    nodePath = nodeItem.getPath();
                } catch (Exception e) {
                }
            }
            // Non-SMB items open the preview at once. SMB items first go through an access check.
            if (!(nodeItem instanceof SmbFileNode)) {
                selState.showPreview(selectedItems, focusIndex, bar, itemsSnapshot);
            } else if (TextUtils.isEmpty(nodePath)) {
                // An SMB item with no path is finished at once through finishAccess.
                selState.finishAccess(nodePath, true);
            } else if (pathsInFlight.add(nodePath)) {
                Activity selActivity = selState.activity;
                ConfirmAction confirmAction = new ConfirmAction(selState, nodePath, selectedItems, focusIndex, bar, itemsSnapshot);
                // If the access request is refused up front, the path is released and the preview
                // opens directly. Otherwise ConfirmAction carries the same arguments for later.
                if (!ObjectUtils.requestSmbAccess(selActivity, (SmbFileNode) nodeItem, confirmAction)) {
                    pathsInFlight.remove(nodePath);
                    selState.showPreview(selectedItems, focusIndex, bar, itemsSnapshot);
                }
            }
        }
    }

    /**
     * Select all unless everything selectable is already selected, in which case clear. For
     * example, 3 selectable rows with 3 selected clear, and 0 selectable rows call selectAll.
     */
    public final void toggleSelectAll() {
        int selectableCount;
        addCurrentToRecent();
        FileListAdapter3 adapterRef = this.adapter;
        if (adapterRef == null) return;
        if (!adapterRef.isDataReady()) {
            selectableCount = 0;
        } else {
            int count = 0;
            for (int pos = 0; pos < adapterRef.getCount(); ++pos) {
                if (adapterRef.isSelectable(pos)) {
                    ++count;
                }
            }
            selectableCount = count;
        }
        // The count comes from getSelectedItems, so a non-null selectedNodes or a showing preview
        // affects the decision.
        int selectedCount = getSelectedItems().size();
        if (selectableCount > 0 && selectedCount >= selectableCount) {
            this.adapter.clearAllSelection();
        } else {
            this.adapter.selectAll();
        }
        notifyListChanged();
        ArrayList selected = getSelectedItems();
        updateBottomBar();
        if (selectionBottomBar != null) {
            selectionBottomBar.setSingleSelection(selected.size() == 1);
        }
        // The current folder is recorded first, then the redraw, bottom bar, single mode and
        // network info follow the new selection.
        refreshDeviceView();
    }

    @Override
    public void onResult(MessageText request) {
        Activity activity = hostActivity;
        try {
            // Requests without raw text are ignored, and so is everything once the fragment,
            // browser or adapter is gone.
            if (!request.hasRawText || activity == null || !isFragmentReady() || browser == null || adapter == null) {
                return;
            }
            // Open popups are dismissed before any action so they do not sit over dialogs or a
            // changed list.
            if (sortPopup != null) {
                sortPopup.dismiss();
            }
            if (viewTypePopup != null) {
                viewTypePopup.dismiss();
            }
            if (selectionState != null && selectionState.previewPopup != null) {
                selectionState.previewPopup.dismiss();
            }

            // The guard record from an earlier action is cleared, so it only ever describes the
            // current request.
            actionRequest = null;
            this.lastSelection = null;

            int actionCode = request.kind;
            if (actionCode == R.id.forward) {
                if (selectionState != null) {
                    selectionState.forward();
                }
            } else if (actionCode == R.id.next) {
                if (selectionState != null) {
                    selectionState.next();
                }
            } else if (actionCode == R.id.exit || actionCode == R.id.exit1 || actionCode == R.id.exit2 || actionCode == R.id.exit3) {
                browser.clearSearchOverlay();
                focusListLater();
            } else if (actionCode == R.id.open) {
                openNode();
            } else if (actionCode == R.id.add) {
                showAddOptions();
            } else if (actionCode == R.id.google_drive_add_files) {
                FileNode driveNode = getCurrentNode();
                // Adding drive files is only offered at the picker root. The authorization
                // activity receives that root's identity.itemId.
                if ((driveNode instanceof CloudFileNode) && ((CloudFileNode) driveNode).isPickerRoot()) {
                    activity.startActivity(GoogleDriveAuthorizationActivity.newIntent(activity, ((CloudFileNode) driveNode).identity.itemId));
                }
            } else if (actionCode == R.id.google_drive_remove_files) {
                removeGoogleDriveFiles();
            } else if (actionCode == R.id.preview) {
                // Preview first requires every selected item to be readable.
                checkReadable(getSelectedItems());
                processSelectedAction();
            } else if (actionCode == R.id.new_file) {
                // A new file or folder needs a writable current folder and an allowed guard check.
                // The default file name is the request text plus ".txt".
                checkWritePermission(this.browser.getCurrentItem(), -1);
                beforeAction(this.browser.getCurrentItem(), request);
                NameDialog.showNewFile(hostActivity, this, request.toString() + ".txt", this.browser.getCurrentItem());
            } else if (actionCode == R.id.new_folder) {
                checkWritePermission(this.browser.getCurrentItem(), -1);
                beforeAction(this.browser.getCurrentItem(), request);
                Context context2 = hostActivity;
                NameDialog.showNewFolder(context2, this, context2.getString(R.string.new_folder_name), this.browser.getCurrentItem());
            } else if (actionCode == R.id.delete) {
                // Delete and recycle share one path. deleteSelected reads request.kind to choose
                // permanent removal.
                deleteSelected(request);
            } else if (actionCode == R.id.recycle) {
                deleteSelected(request);
            } else if (actionCode == R.id.recover) {
                ArrayList nodes = getSelectedItems();
                beforeAction(getCurrentNode(), request);
                if (nodes.size() <= 0) {
                    Toast.makeText(hostActivity, R.string.error_please_select_something, 0).show();
                } else {
                    // Recovery needs cached metadata for every selected item. Otherwise the
                    // missing-trash-record toast is shown.
                    boolean isRecoverable = allSelectedDeleted();
                    HostActivity recoverActivity = hostActivity;
                    if (isRecoverable) {
                        // The search overlay is cleared only after a successful recover.
                        if (Intents.recover(recoverActivity, nodes)) {
                            this.browser.clearSearchOverlay();
                        }
                    } else {
                        Toast.makeText(recoverActivity, R.string.error_cannot_recover_missing_trash_record, 0).show();
                    }
                }
            } else if (actionCode == R.id.clean_recycle) {
                new TrashCleaner(hostActivity).clean();
                this.browser.clearSearchOverlay();
            } else if (actionCode == R.id.rename) {
                // Rename checks modify permission and guard operation 6 on the whole selection,
                // then the per-node guard on each item, before startRename focuses the row.
                checkWritable(getSelectedItems());
                OperationGuard.check(6, getSelectedItems());
                ArrayList nodes = getSelectedItems();
                int nodeCount = nodes.size();
                for (int i = 0; i < nodeCount; i++) {
                    beforeAction((FileNode) nodes.get(i), request);
                }
                startRename();
            } else if (actionCode == R.id.move) {
                ArrayList nodes = getSelectedItems();
                if (nodes.isEmpty()) {
                    Toast.makeText(hostActivity, R.string.error_please_select_something, 0).show();
                } else {
                    // checkMovable throws when the guard refuses, and it records the request
                    // before rethrowing.
                    checkMovable(nodes, request);
                    FileNode currentNode = getCurrentNode();
                    beforeAction(currentNode, request);
                    // When the current folder's path needs path items, the clipboard gets new
                    // nodes built from each path. Items without a path are dropped.
                    if (PathUtils.needsPathItems(getPathOrNull(currentNode))) {
                        ArrayList cachedNodes = new ArrayList<>();
                        Iterator it = nodes.iterator();
                        while (it.hasNext()) {
                            String currentPath = getPathOrNull((FileNode) it.next());
                            if (!TextUtils.isEmpty(currentPath))
                                cachedNodes.add(FileNode.fromPath(currentPath));
                        }
                        // Clipboard mode 1 marks a cut and mode 2 below marks a copy; paste reads
                        // the mode from the clipboard.
                        Clipboard.setItems(1, cachedNodes);
                    } else {
                        Clipboard.setItems(1, nodes);
                    }
                    Toast.makeText(hostActivity, R.string.cut_suc, 0).show();
                    // Whether selection mode was on is read before the browser flags are reset, so
                    // the redraw and refocus happen only when it was.
                    boolean multiSelectActive = false;
                    try {
                        FileBrowser activeBrowser = browser;
                        if (activeBrowser != null && activeBrowser.selectionMode) {
                            multiSelectActive = true;
                        }
                    } catch (Exception ignored) {
                    }
                    FileBrowser activeBrowser = browser;
                    if (activeBrowser != null) {
                        try {
                            // The browser switches to the paste-tips state: selection mode and
                            // tipsModeB are off, and the bottom bar shows the paste bar.
                            activeBrowser.tipsModeA = true;
                            activeBrowser.selectionMode = false;
                            activeBrowser.tipsModeB = false;
                            SelectionBottomBar bottomBar = activeBrowser.bottomBar;
                            if (bottomBar != null) {
                                try {
                                    bottomBar.showPasteBar();
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (multiSelectActive) {
                        adapter.notifyDataSetChanged();
                        focusListLater();
                    }
                }
            } else if (actionCode == R.id.copy) {
                ArrayList nodes = getSelectedItems();
                if (nodes.isEmpty()) {
                    Toast.makeText(activity, R.string.error_please_select_something, 0).show();
                } else {
                    // Copy checks guard operation 1 on the selection, then fills the clipboard in
                    // copy mode and switches to the same paste-tips state as move.
                    OperationGuard.check(1, nodes);
                    Clipboard.setItems(2, nodes);
                    Toast.makeText(activity, R.string.copy_suc, 0).show();
                    boolean multiSelectActive = false;
                    try {
                        FileBrowser activeBrowser = this.browser;
                        if (activeBrowser != null && activeBrowser.selectionMode) {
                            multiSelectActive = true;
                        }
                    } catch (Exception ignored) {
                    }
                    FileBrowser activeBrowser = this.browser;
                    if (activeBrowser != null) {
                        try {
                            activeBrowser.tipsModeA = true;
                            activeBrowser.selectionMode = false;
                            activeBrowser.tipsModeB = false;
                            SelectionBottomBar bottomBar = activeBrowser.bottomBar;
                            if (bottomBar != null) {
                                try {
                                    bottomBar.showPasteBar();
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (multiSelectActive) {
                        adapter.notifyDataSetChanged();
                        focusListLater();
                    }
                }
            } else if (actionCode == R.id.paste) {
                FileNode target = getCurrentNode();
                if (Clipboard.isEmpty()) {
                    showToast(R.string.error_empty_clipboard);
                } else {
                    beforeAction(target, request);
                    // The current folder must allow the action and be writable. beforeAction runs
                    // first so the request is recorded if it is refused.
                    checkPasteable(target);
                    int categoryType = 0;
                    if (target != null) {
                        try {
                            categoryType = target.category;
                        } catch (Exception ignored) {}
                    }
                    // Pasting into a category folder (category above 0) requires every clipboard
                    // item to be of that category.
                    if (categoryType > 0) {
                        checkCategory(categoryType);
                    }
                    FileListAdapter3 fileListAdapter = this.adapter;
                    if (fileListAdapter != null) {
                        // The selection is cleared before the paste starts.
                        fileListAdapter.clearAllSelection();
                    }
                    if (Intents.paste(activity, target)) {
                        this.browser.clearSearchOverlay();
                    }
                }
            } else if (actionCode == R.id.undo) {
                // The readiness check is repeated here before the undo step is taken from the
                // stack.
                if (!isFragmentReady()) return;
                UndoAction undo = UndoManager.popUndo();
                if (undo != null) {
                    try {
                        undo.undo(hostActivity);
                    } catch (Exception e2) {
                        // An undo that throws is pushed back so it is not lost, and the error is
                        // shown.
                        UndoManager.recordUndo(undo);
                        ViewDialogUtils.showErrorDialog(activity, ErrorWithHint.fromException(hostActivity.getString(R.string.error_option_fail), e2));
                    }
                }
            } else if (actionCode == R.id.compress) {
                // Compress needs readable, local items. The task is kept only if it starts, so
                // configuration handling never sees a dead dialog.
                ArrayList nodes = getSelectedItems();
                checkReadable(nodes);
                checkCompressible(nodes);
                if (nodes.size() > 0) {
                    compressTask = new CompressTask(activity,
                            hostActivity.getString(R.string.create_compress), nodes);
                    if (!compressTask.start()) compressTask = null;
                }
            } else if (actionCode == R.id.uncompress) {
                checkReadable(getSelectedItems());
                // The archive comes from getSelectedItemOrCurrent, so a missing selection ends
                // silently through NoSelectionException.
                decompressTask = new DecompressProgressDialog(activity,
                        hostActivity.getString(R.string.create_decompress), getSelectedItemOrCurrent());
                if (!decompressTask.start()) decompressTask = null;
            } else if (actionCode == R.id.set_wallpaper) {
                setAsWallpaper();
            } else if (actionCode == R.id.property) {
                ArrayList nodes = getSelectedItems();
                // Properties are shown for the whole selection only if its first item supports
                // them.
                if (nodes.size() > 0 && nodes.get(0) != null && ((FileNode) nodes.get(0)).hasProperties) {
                    new PropertyDialog(activity, nodes, this.browser).show6();
                }
            } else if (actionCode == R.id.property2) {
                // property2 shows the properties of the current folder rather than of the
                // selection.
                FileBrowser fileBrowser = this.browser;
                if (fileBrowser != null && fileBrowser.getCurrentItem() != null && this.browser.getCurrentItem().hasProperties) {
                    ArrayList fileItemList = new ArrayList<>();
                    fileItemList.add(this.browser.getCurrentItem());
                    new PropertyDialog(activity, fileItemList, this.browser).show6();
                }
            } else if (actionCode == R.id.add_collection) {
                FileBrowser fileBrowser = this.collectionBrowser;
                if (fileBrowser != null) {
                    fileBrowser.notifyNodeChanged();
                }
            } else if (actionCode == R.id.view_grid) {
                // View-type changes go through the host's fileBrowser, not this fragment's browser
                // field.
                FileBrowser fileBrowser = hostActivity.fileBrowser;
                if (fileBrowser != null) {
                    fileBrowser.switchToGrid(true, true);
                }
            } else if (actionCode == R.id.view_list) {
                FileBrowser fileBrowser = hostActivity.fileBrowser;
                if (fileBrowser != null) {
                    fileBrowser.switchToList(true, true);
                }
            } else if (actionCode == R.id.view_simple_list) {
                FileBrowser fileBrowser = hostActivity.fileBrowser;
                if (fileBrowser != null) {
                    fileBrowser.switchToSimpleList(true, true);
                }
            } else if (actionCode == R.id.view_double_line) {
                FileBrowser fileBrowser = hostActivity.fileBrowser;
                if (fileBrowser != null) {
                    fileBrowser.switchToDoubleLine(true, true);
                }
            } else if (actionCode == R.id.share) {
                FileBrowser fileBrowser = hostActivity.fileBrowser;
                if (fileBrowser != null) {
                    fileBrowser.shareSelectedItems();
                }
            } else if (actionCode == R.id.refresh) {
                refreshList();
            } else if (actionCode == R.id.select) {
                FileBrowser fileBrowser = this.browser;
                if (!fileBrowser.selectionMode) {
                    fileBrowser.startSelection();
                }
            } else if (actionCode == R.id.select_all) {
                // Selects every row, refreshes the bar and network info, and enters selection mode
                // if anything ended up selected.
                addCurrentToRecent();
                FileListAdapter3 fileListAdapter = this.adapter;
                if (fileListAdapter != null) {
                    fileListAdapter.selectAll();
                    notifyListChanged();
                    int selectedCount = getSelectedItems().size();
                    updateBottomBar();
                    if (selectionBottomBar != null)
                        selectionBottomBar.setSingleSelection(selectedCount == 1);
                    refreshDeviceView();
                }
                if (getSelectedItems().size() > 0) {
                    FileBrowser fileBrowser = this.browser;
                    if (!fileBrowser.selectionMode) {
                        fileBrowser.startSelection();
                    }
                }
            } else if (actionCode == R.id.choose1) {
                // choose1 toggles select-all and enters selection mode when the result is
                // non-empty.
                toggleSelectAll();
                if (getSelectedItems().size() > 0) {
                    FileBrowser fileBrowser = this.browser;
                    if (!fileBrowser.selectionMode) {
                        fileBrowser.startSelection();
                    }
                }
            } else if (actionCode == R.id.display_set) {
                Intents.showDisplaySettings(activity);
            } else if (actionCode == R.id.device_info) {
                Intents.showDeviceInfo(activity);
            } else if (actionCode == R.id.open_mode) {
                Intents.showOpenWith(getSelectedItemOrCurrent(), activity);
            } else if (actionCode == R.id.change_wallpaper) {
                Intents.changeWallpaper(activity);
            } else if (actionCode == R.id.open_in_new_window) {
                // The selected or previewed node's path is parsed as a Uri for the new window. A
                // null path opens nothing.
                String uriStr = getPathOrNull(getSelectedItemOrCurrent());
                if (uriStr != null) {
                    Intents.openInNewWindow(activity, Uri.parse(uriStr));
                }
            } else if (actionCode == R.id.sort) {
                showSortDialog();
            }
        } catch (Exception e) {
            // NoSelectionException ends the action silently. ErrorInfo already carries
            // its message and is shown as is. Anything else is wrapped under the generic
            // option-failed message.
            if (!(e instanceof NoSelectionException)) {
                if (e instanceof ErrorInfo) {
                    ViewDialogUtils.showErrorDialog(activity, e);
                } else {
                    ErrorWithHint errorInfo = ErrorWithHint.fromException(hostActivity.getString(R.string.error_option_fail), e);
                    ViewDialogUtils.showErrorDialog(activity, errorInfo);
                }
            }
        } finally {
            // Runs on every exit, including the early returns, so an explicit node list applies to
            // one request only.
            selectedNodes = null;
        }
    }

    /**
     * Opens the selected or previewed node. Depending on the case this confirms a pick, keeps a
     * pick-mode tick, opens the preview, navigates into a folder or launches a file through an
     * intent.
     */
    public final void openNode() throws ErrorResult, NoSelectionException {
        if (browser == null || !isFragmentReady()) return;
        FileNode selectedNode = getSelectedItemOrCurrent();
        if (selectedNode == null) return;
        boolean exists = false;
        try {
            exists = selectedNode.exists();
        } catch (Exception e) {
        }
        // Missing nodes, and nodes whose existence check throws, give the node-gone error.
        if (!exists) {
            throw new ErrorResult(
                    ResourceHelper.getStringRes(R.string.error_node_gone));
        }

        Boolean isDirectory = readOptionalFlag(selectedNode);
        if (isDirectory == null) {
            throw new ErrorResult(
                    ResourceHelper.getStringRes(R.string.error_node_gone));
        }
        boolean directory = isDirectory;

        // In pick mode 2, choosing a file presses the host's main_positive button so the pick is
        // confirmed. If the button is missing, nothing happens.
        if (!directory && 2 == browser.pickMode) {
            FileBrowser activeBrowser = hostActivity.fileBrowser;
            if (activeBrowser != null) {
                androidx.fragment.app.FragmentActivity browserActivity = null;
                try {
                    browserActivity = activeBrowser.getActivity();
                } catch (Exception e) {
                }
                View view = FileBrowser.findFragmentView(browserActivity, R.id.main_positive);
                if (view != null) {
                    try {
                        view.performClick();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            }
            return;
        }
        // In pick mode 3 a file chosen by keys stays ticked and selection mode starts, as a tap does.
        if (!directory && 3 == browser.pickMode) {
            updateBottomBar();
            return;
        }

        FileType fileType = null;
        try {
            fileType = selectedNode.fileType;
        } catch (Exception e) {
        }
        // The preview path applies only to known types other than COMPRESS, and OFFICEFILE counts
        // only on TV devices. It is skipped when a preview is already showing.
        if (fileType != null && ((fileType != FileType.OFFICEFILE || AppUtils.isTvDevice(hostActivity)) && fileType != FileType.COMPRESS)) {
            SelectionState selState = this.selectionState;
            if (selState == null || !selState.isPreviewShowing()) {
                boolean previewable = false;
                try {
                    previewable = FileUtils.isCompressedFile(selectedNode);
                } catch (Exception e) {
                }
                if (previewable) {
                    boolean readable = false;
                    try {
                        readable = selectedNode.readable;
                    } catch (Exception e) {
                    }
                    // A previewable item must be readable. It is recorded as recent, and
                    // processSelectedAction opens the preview.
                    if (readable) {
                        addToRecent(selectedNode);
                        processSelectedAction();
                        return;
                    }
                    throw new ErrorResult(ResourceHelper.getStringRes(R.string.error_no_read_permission));
                }
            }
        }

        boolean readable = false;
        try {
            readable = selectedNode.readable;
        } catch (Exception e) {
        }
        // Anything reaching here must be readable, whether it is a folder or a file.
        if (!readable) {
            throw new ErrorResult(
                    ResourceHelper.getStringRes(R.string.error_no_read_permission));
        }
        // Folders are opened in the browser, and any showing preview is hidden so it does not
        // linger over the new folder.
        if (isDirectory) {
            addToRecent(selectedNode);
            browser.openNode(selectedNode, true);
            SelectionState selState = this.selectionState;
            if (selState != null && selState.isPreviewShowing()) {
                PreviewPopup previewPopup = this.selectionState.previewPopup;
                if (previewPopup != null) {
                    previewPopup.hide();
                }
            }
            return;
        }
        // Files are recorded as recent before the external open intent is sent.
        addToRecent(selectedNode);
        Intents.openFile(hostActivity, selectedNode);
    }

    /**
     * Only a ready MainActivity host can show the request. Any other host makes this a no-op.
     */
    public final void askPermissions(String[] permissions, String message, int requestCode) {
        HostActivity activity = null;
        if (isFragmentReady()) {
            activity = hostActivity;
        }
        if (activity instanceof MainActivity) {
            Intents.requestPermissions((MainActivity) activity, permissions, message, requestCode, false);
        }
    }

    /**
     * Only StateHolder items are recorded. The host serves as Context when the fragment is
     * detached, and recording failures are ignored.
     */
    public final void addToRecent(FileNode item) {
        if (!(item instanceof StateHolder)) return;
        Context context;
        if (getContext() == null) {
            context = hostActivity;
        } else {
            context = getContext();
        }
        if (context != null) {
            try {
                CloudSourceManager.getInstance(context).addRecentAccess(item);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes selected picker items from the app's drive selection. Any selected item that is not
     * a picker child, or items from two accounts, make it return without a toast.
     */
    public final void removeGoogleDriveFiles() {
        ArrayList selectedItems = getSelectedItems();
        FileNode browserItem = getCurrentNode();
        if (hostActivity == null || selectedItems.isEmpty() || !(browserItem instanceof CloudFileNode)) {
            return;
        }

        DriveSelectionCache googleDriveRemover = new DriveSelectionCache(hostActivity);
        ArrayList deletionIds = new ArrayList<>();
        String accountId = null;
        Iterator it = selectedItems.iterator();
        while (it.hasNext()) {
            FileNode selectedItem = (FileNode) it.next();
            if (!(selectedItem instanceof CloudFileNode)) {
                return;
            }
            CloudFileNode driveNode = (CloudFileNode) selectedItem;
            if (!driveNode.isPickerChild()) {
                return;
            }
            // All items must share one identity.itemId. The first item sets it and any later
            // mismatch aborts.
            String nodeAccountId = driveNode.identity.itemId;
            if (accountId == null) {
                accountId = nodeAccountId;
            } else if (!accountId.equals(nodeAccountId)) {
                return;
            }
            deletionIds.add(driveNode.meta.id);
        }
        // On success the search overlay is cleared, the folder path is logged and a confirmation
        // is shown. A failed removal shows the failure toast.
        if (accountId != null && googleDriveRemover.removeSelections(accountId, deletionIds)) {
            this.browser.clearSearchOverlay();
            String path = null;
            try {
                path = browserItem.canonicalPath;
            } catch (Exception e) {
            }
            ViewDialogUtils.logMessage(path);
            Toast.makeText(hostActivity, R.string.google_drive_removed_from_fileone, 0).show();
            return;
        }
        Toast.makeText(hostActivity, R.string.google_drive_remove_failed, 0).show();
    }

    /**
     * A selected SMB item with a server address opens that address in the host's browser.
     * Otherwise the navigation panel's network dialog is shown.
     */
    public final void showAddOptions() {
        FileNode selected = getFirstSelected();
        if (selected instanceof SmbFileNode) {
            HostActivity activity = hostActivity;
            if (activity != null && activity instanceof MainActivity) {
                FileBrowser connector = activity.fileBrowser;
                if (connector != null) {
                    try {
                        String address = selected.serverAddress;
                        if (!TextUtils.isEmpty(address)) {
                            connector.openLocation(address);
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        HostActivity activity = hostActivity;
        if (activity != null) {
            FileBrowser fileBrowser = activity.fileBrowser;
            if (fileBrowser != null) {
                NavigationFragment panel = fileBrowser.navigationFragment;
                if (panel != null) {
                    try {
                        panel.showNetworkDialog();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /** Moves focus back to the list when navigating without touch. */
    public final void focusListLater() {
        if (destroyed || viewDestroyed) return;
        View uiAnchor = this.listView;
        // In touch mode on a non-TV device, focus is not moved.
        if (uiAnchor == null || (uiAnchor.isInTouchMode() && !AppUtils.isTvDevice(hostActivity))) {
            return;
        }
        uiAnchor = this.listView;
        // The focus task runs 300 ms later on the list's own queue, after pending layout.
        TaskRunnable7 rowToSelect = new TaskRunnable7(3, this);
        if (uiAnchor != null) {
            try {
                uiAnchor.postDelayed(rowToSelect, 300L);
            } catch (Exception e) {
            }
        }
    }

    /**
     * True only for a non-empty selection where every item is a picker-child CloudFileNode. It
     * controls the remove-files menu entry.
     */
    public final boolean onAllFilesAreGoogleDrive() {
        ArrayList nodes = getSelectedItems();
        if (nodes.isEmpty()) return false;
        Iterator it = nodes.iterator();
        while (it.hasNext()) {
            FileNode selectedItem = (FileNode) it.next();
            if (!(selectedItem instanceof CloudFileNode) || !((CloudFileNode) selectedItem).isPickerChild()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the adapter's listModel and this field as the same object, so selection changes made
     * through either are seen by both.
     */
    public final void setSelectionState(SelectionState state) {
        this.selectionState = state;
        FileListAdapter3 adapterRef = this.adapter;
        if (adapterRef != null) {
            adapterRef.listModel = state;
        }
    }

    /** A drag starts on or moves over this page: the hover preview gives way to it. */
    public final void onLeave() {
        SelectionState state = this.selectionState;
        if (state != null && state.isPreviewShowing()) {
            state.previewPopup.hide();
        }
    }

    /**
     * The field is cleared before cancel() and finish() run. finish() is called even on an already
     * cancelled task, and any exception is ignored.
     */
    public final void cancelBackgroundTask() {
        BackgroundTask task = backgroundTask;
        if (task != null) {
            backgroundTask = null;
            try {
                if (!task.cancelled) {
                    task.cancel();
                }
                task.finish();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing here. loadThenRun calls it with true when a reload starts, and a subclass may
     * override it to show that state.
     */
    public void refreshLayoutChanged(boolean refreshing) {
    }

    /**
     * Sets visibility, then enabled state, then title for one item of the chosen menu. The rules
     * differ between the normal selection menu, the recycle bin menu and every other menu.
     */
    public final void updateMenuItem(int menuRes, MenuItem item) {
        if (item == null) return;
        int itemId = item.getItemId();

        boolean visible;
        if (menuRes == R.menu.normal_select_nodes_menu) {
            boolean single = getSelectionCount() == 1;
            FileNode selected = getFirstSelected();
            if (selected == null) {
                visible = false;
            } else {
                if (single) {
                    Boolean.TRUE.equals(readOptionalFlag(selected));
                }
                // In the selection menu the open entries are hidden. Delete shows only on TV
                // devices and recycle only elsewhere, so one of the two is visible.
                if (itemId == R.id.open || itemId == R.id.open_in_new_window || itemId == R.id.open_mode) {
                    visible = false;
                } else if (itemId == R.id.new_folder) {
                    visible = true;
                } else if (itemId == R.id.delete) {
                    visible = AppUtils.isTvDevice(hostActivity);
                } else if (itemId == R.id.recycle) {
                    visible = !AppUtils.isTvDevice(hostActivity);
                } else if (itemId == R.id.google_drive_remove_files) {
                    visible = onAllFilesAreGoogleDrive();
                } else {
                    visible = true;
                }
            }
        } else if (menuRes != R.menu.recyclebin_menu) {
            // Menus other than the selection menu and the recycle bin menu show every item.
            visible = true;
        } else {
            boolean hasSelection = getSelectionCount() != 0;
            // In the recycle bin, clean shows only with no selection. Recover and delete show only
            // with a selection, and only when the bottom bar does not already offer that action.
            if (itemId == R.id.clean_recycle) {
                visible = !hasSelection;
            } else if (itemId == R.id.recover) {
                if (hasSelection && allSelectedDeleted()) {
                    SelectionBottomBar bar = selectionBottomBar;
                    visible = bar == null || !bar.showsAction(R.id.recover);
                } else {
                    visible = false;
                }
            } else if (itemId == R.id.delete) {
                if (hasSelection) {
                    SelectionBottomBar bar = selectionBottomBar;
                    visible = bar == null || !bar.showsAction(R.id.delete);
                } else {
                    visible = false;
                }
            } else {
                visible = true;
            }
        }
        item.setVisible(visible);

        boolean enabled;
        if (menuRes == R.menu.normal_select_nodes_menu) {
            boolean single = getSelectionCount() == 1;
            FileNode selected = getFirstSelected();
            if (selected == null) {
                enabled = false;
            } else if (itemId == R.id.open_mode) {
                Boolean isDirectory = readOptionalFlag(selected);
                // Open-with needs exactly one selected item that is known to be a file.
                enabled = single && isDirectory != null && !isDirectory;
            } else if (itemId == R.id.new_folder) {
                FileNode current = getCurrentNode();
                enabled = false;
                if (current != null) {
                    try {
                        enabled = current.writable;
                    } catch (Exception e) {
                    }
                }
            } else if (itemId == R.id.copy) {
                enabled = OperationGuard.isAllowed(1, getSelectedItems());
            } else if (itemId == R.id.recycle) {
                enabled = OperationGuard.isAllowed(3, getSelectedItems());
            } else if (itemId == R.id.move) {
                enabled = OperationGuard.isAllowed(2, getSelectedItems());
            } else if (itemId == R.id.paste) {
                enabled = false;
                if (!Clipboard.isEmpty()) {
                    FileNode current = getCurrentNode();
                    if (current != null) {
                        boolean writable = false;
                        try {
                            writable = current.writable;
                        } catch (Exception e) {
                        }
                        if (writable) {
                            int category = 0;
                            try {
                                category = current.category;
                            } catch (Exception e) {
                            }
                            // Paste needs a non-empty clipboard and a writable folder. A category
                            // folder also needs every clipboard item to match, so category 3 with
                            // one item of another category is disabled.
                            enabled = category <= 0 || allItemsOfType(category);
                        }
                    }
                }
            } else if (itemId == R.id.delete) {
                enabled = OperationGuard.isAllowed(3, getSelectedItems());
            } else if (itemId == R.id.google_drive_remove_files) {
                enabled = onAllFilesAreGoogleDrive();
            } else if (itemId == R.id.compress) {
                enabled = false;
                if (getSelectionCount() != 0 && OperationGuard.isAllowed(4, getSelectedItems())) {
                    ArrayList nodes = getSelectedItems();
                    boolean allLocal = true;
                    for (Iterator it = nodes.iterator(); it.hasNext(); ) {
                        if (!(it.next() instanceof LocalFileNode)) {
                            allLocal = false;
                            break;
                        }
                    }
                    // Compress needs an allowed, all-local selection that is not a single archive,
                    // since that case is offered as uncompress.
                    enabled = allLocal && !isCompressSelected();
                }
            } else if (itemId == R.id.uncompress) {
                enabled = isCompressSelected();
            } else if (itemId == R.id.set_wallpaper) {
                FileNode first = getFirstSelected();
                enabled = false;
                if (1 == getSelectionCount()) {
                    boolean image = false;
                    try {
                        image = FileUtils.isImageFile(first);
                    } catch (Exception e) {
                    }
                    enabled = image && single;
                }
            } else if (itemId == R.id.share) {
                ArrayList nodes = getSelectedItems();
                enabled = false;
                if (nodes.size() != 0) {
                    enabled = true;
                    for (Iterator it = nodes.iterator(); it.hasNext(); ) {
                        FileNode node = (FileNode) it.next();
                        Boolean isDirectory = readOptionalFlag(node);
                        // Share needs every item to be a readable local file. A folder, a remote
                        // item or an unknown directory flag disables it.
                        if (node == null || !(node instanceof LocalFileNode) || isDirectory == null || isDirectory) {
                            enabled = false;
                            break;
                        }
                        boolean readable = false;
                        try {
                            readable = node.readable;
                        } catch (Exception e) {
                        }
                        if (!readable) {
                            enabled = false;
                            break;
                        }
                    }
                }
            } else if (itemId == R.id.rename) {
                enabled = false;
                // Rename needs exactly one allowed item that is not in progress.
                if (single && OperationGuard.isAllowed(6, getSelectedItems())) {
                    try {
                        enabled = !selected.inProgress;
                    } catch (Exception e) {
                    }
                }
            } else if (itemId == R.id.undo) {
                enabled = !UndoManager.isUndoEmpty();
            } else {
                enabled = true;
            }
        } else if (itemId == R.id.clean_recycle) {
            // Outside the selection menu, clean_recycle depends on FileUtils.hasExternalFiles.
            enabled = FileUtils.hasExternalFiles();
        } else if (itemId == R.id.recover) {
            enabled = getSelectionCount() != 0 && allSelectedDeleted();
        } else if (itemId == R.id.move) {
            enabled = getSelectionCount() != 0 && OperationGuard.isAllowed(2, getSelectedItems());
        } else if (itemId == R.id.delete) {
            enabled = getSelectionCount() != 0 && OperationGuard.isAllowed(3, getSelectedItems());
        } else if (itemId == R.id.recycle) {
            enabled = getSelectionCount() != 0 && OperationGuard.isAllowed(3, getSelectedItems());
        } else if (itemId == R.id.paste) {
            enabled = false;
            if (!Clipboard.isEmpty()) {
                FileNode current = getCurrentNode();
                if (current != null) {
                    boolean writable = false;
                    try {
                        writable = current.writable;
                    } catch (Exception e) {
                    }
                    if (writable) {
                        int category = 0;
                        try {
                            category = current.category;
                        } catch (Exception e) {
                        }
                        enabled = category <= 0 || allItemsOfType(category);
                    }
                }
            }
        } else if (itemId == R.id.new_file || itemId == R.id.new_folder) {
            FileNode current = getCurrentNode();
            enabled = false;
            if (current != null) {
                boolean writable = false;
                try {
                    writable = current.writable;
                } catch (Exception e) {
                }
                // Nothing is created inside an album, even when it reports itself writable.
                enabled = writable && !(getCurrentNode() instanceof AlbumNode);
            }
        } else if (itemId == R.id.add_collection) {
            FileNode current = getCurrentNode();
            FileBrowser fileBrowser = this.browser;
            enabled = false;
            if (fileBrowser != null) {
                boolean alreadyAdded = false;
                try {
                    String path = fileBrowser.currentNode.canonicalPath;
                    if (fileBrowser.navigationFragment != null && !TextUtils.isEmpty(path)
                            && fileBrowser.navigationFragment.containsItem(new SideNavItem(path, "", false))) {
                        alreadyAdded = true;
                    }
                } catch (Exception e) {
                }
                // Add-to-collection is off when the navigation panel already holds the current
                // path, and on virtual roots such as search results.
                enabled = !alreadyAdded && !(current instanceof VirtualRootItem);
            }
        } else if (itemId == R.id.undo) {
            enabled = !UndoManager.isUndoEmpty();
        } else if (itemId == R.id.select || itemId == R.id.select_all) {
            FileListAdapter3 adapterRef = this.adapter;
            // Select and select-all need at least one row, and a missing adapter counts as empty.
            enabled = !(adapterRef != null ? adapterRef.isEmpty() : true);
        } else if (itemId == R.id.property2) {
            FileNode current = getCurrentNode();
            enabled = false;
            if (current != null) {
                try {
                    enabled = current.hasProperties;
                } catch (Exception e) {
                }
            }
        } else if (itemId == R.id.sort) {
            FileNode current = getCurrentNode();
            enabled = false;
            // Sort is off on the home item, on SMB network roots and on network root items. For a
            // category index it is off only for category 1.
            if (current != null && !(current instanceof HomeItem)
                    && (!(current instanceof SmbFileNode) || !((SmbFileNode) current).isNetworkRoot())
                    && !(current instanceof NetworkRootItem)) {
                if (!(current instanceof CategoryIndexItem)) {
                    enabled = true;
                } else {
                    int category = 0;
                    try {
                        category = current.category;
                    } catch (Exception e) {
                    }
                    enabled = category != 1;
                }
            }
        } else {
            enabled = true;
        }
        item.setEnabled(enabled);

        int currentItemId = item.getItemId();
        if (currentItemId == R.id.undo) {
            if (!UndoManager.isUndoEmpty()) {
                // The undo entry shows the label of the action it would undo.
                item.setTitle(UndoManager.getUndoLabel());
            }
        } else if (menuRes != R.menu.recyclebin_menu
                && (currentItemId == R.id.delete || currentItemId == R.id.recycle)) {
            // Outside the recycle bin, both delete and recycle are titled by device: delete on TV,
            // recycle elsewhere.
            item.setTitle(AppUtils.isTvDevice(hostActivity) ? R.string.delete : R.string.recycle);
        }
    }

    /**
     * Marks the fragment paused and closes transient UI: the sort popup, the host's pending task
     * and the search overlay.
     */
    public final void markPaused() {
        paused = true;
        DropDownPopup popup = sortPopup;
        if (popup != null) {
            popup.dismiss();
        }
        HostActivity activity = hostActivity;
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            if (mainActivity.pendingTask != null) {
                mainActivity.cancelPendingTask();
            }
        }
        FileBrowser fileBrowser = this.browser;
        if (fileBrowser != null) {
            fileBrowser.clearSearchOverlay();
        }
    }

    /**
     * Records the current folder as recently accessed when it is a StateHolder and the fragment is
     * attached. Unlike addToRecent, failures are not caught.
     */
    public final void addCurrentToRecent() {
        FileNode currentNode = getCurrentNode();
        if (currentNode instanceof StateHolder && getContext() != null) {
            CloudSourceManager.getInstance(getContext()).addRecentAccess(currentNode);
        }
    }

    /**
     * Sets one selected local image as the system wallpaper. NoSelectionException is caught here
     * too, so a missing selection shows the failure dialog.
     */
    public final void setAsWallpaper() {
        Context context = null;
        if (isFragmentReady()) {
            context = hostActivity;
        }
        if (context == null) return;
        InputStream inputStream = null;
        try {
            FileNode target = getSelectedItemOrCurrent();
            // Only local LocalFileNode files can be used; SMB items get their own message.
            if (!(target instanceof LocalFileNode)) {
                Toast.makeText(context, target instanceof SmbFileNode ?
                        R.string.smb_set_wallpaper_failed :
                        R.string.error_set_wallpaper_fail, 0).show();
                return;
            }
            boolean imageType = false;
            // The size check uses getSelectedItems, so two or more selected items give the failure
            // toast even when the target is an image.
            if (getSelectedItems().size() == 1) {
                try {
                    imageType = FileUtils.isImageFile(target);
                } catch (Exception e) {
                }
                if (imageType) {
                    inputStream = target.openInputStream();
                    // The image is streamed from the node into WallpaperManager. The finally block
                    // closes the stream on success and on failure.
                    WallpaperManager.getInstance(context).setStream(inputStream);
                    showToast(R.string.set_wallpaper_suc);
                } else {
                    showToast(R.string.error_set_wallpaper_fail);
                }
            } else {
                showToast(R.string.error_set_wallpaper_fail);
            }
        } catch (Exception e2) {
            ErrorWithHint errorInfo = ErrorWithHint.fromException(context.getString(R.string.error_set_wallpaper_fail), e2);
            ViewDialogUtils.showErrorDialog(context, errorInfo);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The error text names the required category through FileCategoryScanner.getCategoryTitle.
     */
    public final void checkCategory(int requiredType) throws ErrorResult {
        if (!allItemsOfType(requiredType)) {
            throw new ErrorResult(getResources().getString(R.string.error_category_inconsistency,
                    FileCategoryScanner.getCategoryTitle(requiredType)));
        }
    }

    /**
     * Does nothing once the fragment is detached from its Context.
     */
    public final void showToast(int messageResId) {
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getContext(), messageResId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds and shows the sort dialog for the current folder. The stored sort settings decide
     * which row starts checked.
     */
    public final void showSortDialog() {
        if (!isFragmentReady() || browser == null || adapter == null || getCurrentNode() == null) {
            return;
        }
        HostActivity activity = hostActivity;
        FileNode node = getCurrentNode();
        SortCallback callback = new SortCallback(8, this);
        SortDialog sortDialog = new SortDialog();
        sortDialog.sorted = false;
        sortDialog.context = activity;
        sortDialog.node = node;
        sortDialog.callback = callback;
        bindViews:
        {
            if (activity != null) {
                // The dialog and its content view come from ViewDialogUtils. If the view is
                // missing or binding throws, setup stops but the dialog is still shown below.
                sortDialog.dialog = ViewDialogUtils.createDialogWithoutTitle(activity, R.layout.dialog_phone_sort);
                View viewNode = ViewDialogUtils.getDialogContentView(sortDialog.dialog);
                if (viewNode != null) {
                    SortDialogViews views;
                    try {
                        views = SortDialogViews.bind(viewNode);
                    } catch (Exception e) {
                        break bindViews;
                    }
                    LinearLayout nameAscView = sortDialog.nameAscRow = (LinearLayout) views.nameAscRow;
                    sortDialog.nameDescRow = (LinearLayout) views.nameDescRow;
                    sortDialog.timeDescRow = (LinearLayout) views.timeDescRow;
                    sortDialog.timeAscRow = (LinearLayout) views.timeAscRow;
                    sortDialog.sizeDescRow = (LinearLayout) views.sizeDescRow;
                    sortDialog.sizeAscRow = (LinearLayout) views.sizeAscRow;
                    sortDialog.typeRow = (LinearLayout) views.typeRow;
                    // The name ascending row listens directly. The other rows are wired through
                    // bindOption.
                    nameAscView.setOnClickListener(sortDialog);
                    sortDialog.bindOption(sortDialog.nameDescRow);
                    sortDialog.bindOption(sortDialog.timeDescRow);
                    sortDialog.bindOption(sortDialog.timeAscRow);
                    sortDialog.bindOption(sortDialog.sizeDescRow);
                    sortDialog.bindOption(sortDialog.sizeAscRow);
                    sortDialog.bindOption(sortDialog.typeRow);
                    Dialog sortDialogObj = sortDialog.dialog;
                    if (sortDialogObj != null) {
                        // Touching outside does not close the dialog. Dismiss and cancel both
                        // report to the SortDialog.
                        sortDialogObj.setCanceledOnTouchOutside(false);
                        sortDialog.dialog.setOnDismissListener(sortDialog);
                        sortDialog.dialog.setOnCancelListener(sortDialog);
                    }
                    FileNode sortDialogNode = sortDialog.node;
                    int columnMode;
                    SortField sortField;
                    // Ordinary folders and category 1 use the global sort settings. Albums and
                    // other categories read the settings stored for their category; if that read
                    // fails, no row is checked.
                    if (!(sortDialogNode instanceof AlbumNode)
                            && (!(sortDialogNode instanceof CategoryIndexItem) || sortDialogNode.category == 1)) {
                        Collator collator = FileSorter.collator;
                        columnMode = FileSorter.loadSortMode(FileManagerApplication.instance);
                        sortField = FileSorter.loadSortType(FileManagerApplication.instance);
                    } else {
                        columnMode = 0;
                        try {
                            int category = sortDialogNode.category;
                            columnMode = FileSorter.loadSortModeFor(sortDialog.context, category);
                            sortField = FileSorter.loadSortTypeFor(sortDialog.context, category);
                        } catch (Exception e) {
                            sortField = null;
                        }
                    }

                    // Mode 0 or an unknown field leaves every row unchecked.
                    if (columnMode != 0 && sortField != null) {
                        // Mode 1 checks an ascending row and any other mode a descending row.
                        // Ordinal 0 is name, 1 size, 2 time and 3 type, and type has only the mode
                        // 1 row.
                        if (columnMode == 1) {
                            switch (sortField.ordinal()) {
                                case 0:
                                    sortDialog.markChecked(sortDialog.nameAscRow, R.id.sort_name_a_z_check);
                                    break;
                                case 1:
                                    sortDialog.markChecked(sortDialog.sizeAscRow, R.id.sort_size_small_big_check);
                                    break;
                                case 2:
                                    sortDialog.markChecked(sortDialog.timeAscRow, R.id.sort_time_old_new_check);
                                    break;
                                case 3:
                                    sortDialog.markChecked(sortDialog.typeRow, R.id.sort_type_check);
                                    break;
                            }
                        } else {
                            switch (sortField.ordinal()) {
                                case 0:
                                    sortDialog.markChecked(sortDialog.nameDescRow, R.id.sort_name_z_a_check);
                                    break;
                                case 1:
                                    sortDialog.markChecked(sortDialog.sizeDescRow, R.id.sort_size_big_small_check);
                                    break;
                                case 2:
                                    sortDialog.markChecked(sortDialog.timeDescRow, R.id.sort_time_new_old_check);
                                    break;
                            }
                        }
                    }

                    Dialog dialogRef = sortDialog.dialog;
                    // Every row is registered with the builder so keys can move between them, and
                    // focusView is the view focused after show.
                    DialogBuilder builder = new DialogBuilder(dialogRef);
                    builder.addFocusable(sortDialog.nameAscRow);
                    builder.addFocusable(sortDialog.nameDescRow);
                    builder.addFocusable(sortDialog.timeDescRow);
                    builder.addFocusable(sortDialog.timeAscRow);
                    builder.addFocusable(sortDialog.sizeDescRow);
                    builder.addFocusable(sortDialog.sizeAscRow);
                    builder.addFocusable(sortDialog.typeRow);
                    builder.focusView = sortDialog.focusView;
                    sortDialog.navigator = builder.build();
                }
            }
        }

        // The dialog is shown only while its activity is alive, and failures while showing are
        // ignored.
        if (ActivityUtils.isAlive(ActivityUtils.findActivity(sortDialog.context))) {
            try {
                Dialog dialogToShow = sortDialog.dialog;
                if (dialogToShow != null) {
                    dialogToShow.show();
                    View focusView = sortDialog.focusView;
                    if (focusView != null) {
                        focusView.requestFocus();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Syncs browser mode and bottom bar with the selection. A non-empty selection starts selection
     * mode and shows normal or recycle-bin actions. An empty one leaves selection mode or the
     * tipsModeB state.
     */
    public final void updateBottomBar() {
        if (this.browser == null) return;
        int size = getSelectedItems().size();
        FileBrowser fileBrowser = this.browser;
        boolean deletable = false;
        if (size > 0) {
            fileBrowser.startSelection();
            if (selectionBottomBar != null) {
                boolean recycleBin = FileUtils.isRecycleBin(this.browser.currentNode);
                SelectionBottomBar bar = selectionBottomBar;
                if (!recycleBin) {
                    // Outside the recycle bin the normal actions are shown and nothing else is
                    // adjusted.
                    bar.showNormalActions();
                    return;
                }
                bar.showRecycleActions();
                if (selectionBottomBar != null) {
                    boolean hasSelection = getSelectionCount() != 0;
                    SelectionBottomBar recycleBar = selectionBottomBar;
                    boolean recoverable = hasSelection && allSelectedDeleted();
                    // In the recycle bin, recover is enabled only when every item has cached
                    // metadata, and delete only when guard operation 3 allows it.
                    if (hasSelection && OperationGuard.isAllowed(3, getSelectedItems())) {
                        deletable = true;
                    }
                    View actions = recycleBar.actionsView;
                    if (actions != null) {
                        View view = actions.findViewById(R.id.recover);
                        if (view != null) {
                            view.setEnabled(recoverable);
                        }
                    }
                    View deleteActions = recycleBar.actionsView;
                    if (deleteActions != null) {
                        View view = deleteActions.findViewById(R.id.delete);
                        if (view != null) {
                            view.setEnabled(deletable);
                        }
                    }
                }
            }
        } else if (fileBrowser.selectionMode) {
            // An empty selection in selection mode resets the search state and hides this page's
            // bar.
            fileBrowser.resetSearchState();
            SelectionBottomBar bar = selectionBottomBar;
            if (bar != null) {
                bar.hide();
            }
        } else if (fileBrowser.tipsModeB) {
            // An empty selection in the tipsModeB state returns the browser's bar to its default
            // tab, clears the current page's selection, reloads if a reload is pending and resets
            // this page's bar the same way.
            fileBrowser.tipsModeB = false;
            SelectionBottomBar browserBar = fileBrowser.bottomBar;
            if (browserBar != null) {
                try {
                    SelectionBottomBar.setViewVisibility(browserBar.actionsView, View.GONE);
                    View defaultView = browserBar.defaultView;
                    if (defaultView != null) {
                        defaultView.setVisibility(View.VISIBLE);
                    }
                    TextView view = (TextView) (browserBar.currentView = browserBar.defaultView);
                    browserBar.setTabState(browserBar.primaryTab, view, false);
                    browserBar.setTabState(browserBar.secondaryTab, browserBar.currentView, false);
                } catch (Exception e) {
                }
            }
            FileContentFragment content = fileBrowser.currentPage;
            if (content != null) {
                try {
                    content.clearSelection();
                } catch (Exception e) {
                }
            }
            fileBrowser.reloadIfPending();
            SelectionBottomBar bar = selectionBottomBar;
            if (bar != null) {
                SelectionBottomBar.setViewVisibility(bar.actionsView, View.GONE);
                View defaultView = bar.defaultView;
                if (defaultView != null) {
                    defaultView.setVisibility(View.VISIBLE);
                }
                TextView view = (TextView) (bar.currentView = bar.defaultView);
                bar.setTabState(bar.primaryTab, view, false);
                bar.setTabState(bar.secondaryTab, bar.currentView, false);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        destroyed = false;
        // The host must be a HostActivity, and both browser fields point at its fileBrowser. Any
        // other host goes to Errors.fail. The popups created here are released in onDestroy.
        if (context instanceof HostActivity) {
            HostActivity activity = (HostActivity) context;
            hostActivity = activity;
            sortPopup = new DropDownPopup(activity, this, activity.getResources().getDimensionPixelSize(R.dimen.drop_down_list_width));
            viewTypePopup = new DropDownPopup(hostActivity, this,
                    hostActivity.getResources().getDimensionPixelSize(R.dimen.view_type_drop_down_list_width));
            try {
                // Both browser fields get the same host fileBrowser. A ClassCastException here is
                // rethrown with a message about the host.
                this.collectionBrowser = browser = hostActivity.fileBrowser;
                return;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement PathChangeListener");
            }
        }
        Errors.fail("FragmentContent requires ActivityWithTmp");
    }

    /**
     * Column-header clicks sort by that column after clearing the selection. Other ids only clear
     * the selection.
     */
    @Override
    public void onClick(View view) {
        if (view == null) return;
        FileListAdapter3 adapterRef = this.adapter;
        if (adapterRef == null) return;
        adapterRef.clearAllSelection();
        int id = view.getId();
        if (id == R.id.name) {
            this.adapter.sortBy(SortField.NAME);
            return;
        }
        if (id == R.id.size) {
            this.adapter.sortBy(SortField.SIZE);
            return;
        }
        if (id == R.id.date) {
            this.adapter.sortBy(SortField.DATE);
            return;
        }
        if (id == R.id.type) {
            FileListAdapter3 typeAdapter = this.adapter;
            if (typeAdapter instanceof FileListAdapter3) {
                BrowserHost host = typeAdapter.selectionHolder;
                // The type column on a virtual root, such as search results, sorts by location
                // instead of type.
                if (host != null && ((FileBrowser) host).currentNode instanceof VirtualRootItem) {
                    // Search results sort by location instead of type.
                    FileListAdapter3 sortable = typeAdapter;
                    if (!sortable.isDataReady()) {
                        return;
                    }
                    // Selected and checked rows are taken as items before sorting and restored by
                    // item afterwards, so they follow their items to new positions.
                    ArrayList selected = sortable.toItemList(sortable.listModel.selected);
                    ArrayList selectable = sortable.toItemList(sortable.listModel.checked);
                    List items = sortable.listModel.items;
                    int order = sortable.sortOrder;
                    SortField field = SortField.LOCATION;
                    FileSorter.sortFiles(items, field, order);
                    sortable.restoreSelections(selected, selectable);
                    sortable.notifyDataSetChanged();
                    FileContentFragment owner = sortable.sortListener;
                    if (owner != null) {
                        owner.updateSortIndicator(field, sortable.sortOrder);
                    }
                    // The order flips between 1 and 2 after sorting. For example, a list sorted
                    // with order 1 shows the up arrow and the next click uses 2.
                    sortable.sortOrder = sortable.sortOrder == 1 ? 2 : 1;
                    return;
                }
            }
            // Any other adapter state sorts by type through the adapter.
            typeAdapter.sortBy(SortField.TYPE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // A grid page recomputes its column count and redraws for the new screen shape.
        this.portrait = configuration.orientation == 1;
        if (this instanceof GridPageFragment) {
            ((GridPageFragment) this).updateColumns();
            FileListAdapter3 adapterRef = this.adapter;
            if (adapterRef != null) {
                adapterRef.notifyDataSetChanged();
            }
        }
        // Except on DoubleGridFragment pages, a showing preview is moved to the position computed
        // for the new layout.
        if (!(this instanceof DoubleGridFragment)) {
            SelectionState selState = this.selectionState;
            if (selState != null && selState.isPreviewShowing()) {
                SelectionState currentState = this.selectionState;
                PreviewPopup previewPopup = currentState.previewPopup;
                if (previewPopup != null && currentState.anchor != null) {
                    Point point = currentState.getPopupPosition();
                    PopupWindow popupWindow = previewPopup.popupWindow;
                    if (popupWindow != null && popupWindow.isShowing()) {
                        previewPopup.updatePosition(point);
                        previewPopup.popupWindow.update();
                    }
                }
            }
        }
        DropDownPopup popup = sortPopup;
        if (popup != null) {
            popup.dismiss();
        }
        // Open compress and decompress dialogs re-lay out at once and again at 160 and 350 ms, so
        // the relayout runs again after the new layout passes.
        CompressTask compress = this.compressTask;
        if (compress != null && compress.isShowing()) {
            CompressTask activeCompress = this.compressTask;
            if (activeCompress.isShowing()) {
                Dialog dialog = activeCompress.dialog;
                RefreshRunnable relayout = new RefreshRunnable(1, activeCompress);
                ViewDialogUtils.runAndPostToView(dialog, relayout);
                View dialogView = ViewDialogUtils.getDialogContentView(dialog);
                if (dialogView != null) {
                    try {
                        dialogView.postDelayed(relayout, 160L);
                        dialogView.postDelayed(relayout, 350L);
                    } catch (Exception e) {
                    }
                }
            }
        }
        DecompressProgressDialog decompress = this.decompressTask;
        if (decompress != null && decompress.isShowing()) {
            DecompressProgressDialog activeDecompress = this.decompressTask;
            if (activeDecompress.isShowing()) {
                Dialog dialog = activeDecompress.dialog;
                DelayedRunnable relayout = new DelayedRunnable(2, activeDecompress);
                ViewDialogUtils.runAndPostToView(dialog, relayout);
                View dialogView = ViewDialogUtils.getDialogContentView(dialog);
                if (dialogView != null) {
                    try {
                        dialogView.postDelayed(relayout, 160L);
                        dialogView.postDelayed(relayout, 350L);
                    } catch (Exception e) {
                    }
                }
            }
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        destroyed = false;
        // Orientation 1 is the platform's portrait value.
        portrait = getResources().getConfiguration().orientation == 1;
    }

    /**
     * Releases everything owned by the fragment. Posted callbacks go first, so none runs during
     * teardown, and the popups are released rather than just dismissed.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        Handler handler = mainHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancelBackgroundTask();
        SwipeRefreshLayout layout = refreshLayout;
        if (layout != null) {
            layout.setOnRefreshListener(null);
            refreshLayout = null;
        }
        DropDownPopup popup = sortPopup;
        if (popup != null) {
            popup.release();
            sortPopup = null;
        }
        DropDownPopup typePopup = viewTypePopup;
        if (typePopup != null) {
            typePopup.release();
            viewTypePopup = null;
        }
        SelectionState selState = selectionState;
        if (selState != null) {
            PreviewPopup previewPopup = selState.previewPopup;
            if (previewPopup != null) {
                previewPopup.dismiss();
            }
        }
        CompressTask compress = compressTask;
        if (compress != null) {
            compress.dismiss();
        }
        DecompressProgressDialog decompress = decompressTask;
        if (decompress != null) {
            decompress.dismiss();
        }
        compressTask = null;
        decompressTask = null;
        super.onDestroy();
    }

    /**
     * Ends view-bound work. The counter bump makes any refresh still in flight stale, the stored
     * follow-up is dropped, and listView and adapter are nulled so later calls return early.
     */
    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        requestCounter += 1L;
        pendingStamp = -1L;
        pendingAction = null;
        DropDownPopup popup = sortPopup;
        if (popup != null) {
            popup.dismiss();
        }
        DropDownPopup typePopup = viewTypePopup;
        if (typePopup != null) {
            typePopup.dismiss();
        }
        SelectionState selState = selectionState;
        if (selState != null) {
            PreviewPopup previewPopup = selState.previewPopup;
            if (previewPopup != null) {
                previewPopup.dismiss();
            }
        }
        HostActivity activity = hostActivity;
        // A MainActivity host's pending task is cancelled along with the view.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).cancelPendingTask();
        }
        Handler handler = mainHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancelBackgroundTask();
        SwipeRefreshLayout layout = refreshLayout;
        if (layout != null) {
            layout.setOnRefreshListener(null);
            refreshLayout = null;
        }
        View list = this.listView;
        if (list != null) {
            list.setOnDragListener(null);
        }
        FileDragListener dragListener = selectPageListener;
        if (dragListener != null) {
            dragListener.reset();
            selectPageListener = null;
        }
        this.listView = null;
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Nothing is bound once the fragment is destroyed. viewDestroyed is cleared here so view
        // work may run again.
        if (view == null || destroyed) return;
        viewDestroyed = false;
        SwipeRefreshLayout layout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_container);
        refreshLayout = layout;
        if (layout != null) {
            layout.setOnRefreshListener(this);
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark);
        }
        // A drag listener is attached only if listView is already set when this runs. Any old one
        // is detached and reset before a new one is made.
        View list = this.listView;
        if (list != null) {
            list.setOnDragListener(null);
            FileDragListener oldListener = selectPageListener;
            if (oldListener != null) {
                oldListener.reset();
                selectPageListener = null;
            }
            FileDragListener dragListener = new FileDragListener(this, 0);
            selectPageListener = dragListener;
            // The drag listener's folder is this page's browser.
            dragListener.folder = browser;
            this.listView.setOnDragListener(dragListener);
        }
    }

    /**
     * Only an ErrorInfo records the request and a copy of the selection (null when the
     * selection is empty). Both stay in actionRequest and lastSelection until the next onResult
     * clears them. The exception is always rethrown.
     */
    public final void checkMovable(ArrayList selectedFiles, MessageText sourceAction) throws ErrorInfo {
        try {
            OperationGuard.check(2, selectedFiles);
        } catch (Exception actionError) {
            if (actionError instanceof ErrorInfo) {
                actionRequest = sourceAction;
                ArrayList selectedSnapshot = getSelectedItems();
                lastSelection = selectedSnapshot.isEmpty() ? null : new ArrayList<>(selectedSnapshot);
            }
            throw actionError;
        }
    }

    /**
     * Replaces the adapter's items. clearFirst empties the loaded list first, focus is reset to
     * -1, and keepSelection and selection are passed to setItems.
     */
    public void updateAdapter(List items, boolean clearFirst, boolean keepSelection, ArrayList selection) {
        FileListAdapter3 adapterRef = this.adapter;
        if (adapterRef == null) return;
        if (clearFirst) {
            adapterRef.listModel.items.clear();
        }
        FileListAdapter3 current = this.adapter;
        current.focusedPosition = -1;
        current.setItems(items, keepSelection, selection);
    }

    /**
     * On an SMB network root, the host refreshes its network info when the selection count is 0 or
     * 2, meaning none or several, but not for exactly one.
     */
    public final void refreshDeviceView() {
        HostActivity activity = hostActivity;
        if (activity == null) return;
        FileBrowser fileBrowser = activity.fileBrowser;
        if (fileBrowser != null && adapter != null) {
            FileNode currentNode = fileBrowser.currentNode;
            if (currentNode instanceof SmbFileNode && ((SmbFileNode) currentNode).isNetworkRoot()
                    && (getSelectionCount() == 0 || getSelectionCount() == 2)) {
                hostActivity.fileBrowser.updateNetworkInfo();
            }
        }
    }

    /**
     * Updates the bottom bar's storage stats from the listed items and the current node. It is
     * skipped while the browser shows a BrowserTransportFragment page.
     */
    public void updateBottomBarState() {
        HostActivity activity = hostActivity;
        if (activity != null) {
            FileBrowser fileBrowser = activity.fileBrowser;
            if (fileBrowser != null && fileBrowser.currentPage instanceof BrowserTransportFragment) {
                return;
            }
        }
        SelectionBottomBar bar = selectionBottomBar;
        // When no bar is stored yet, it is taken from the host's current FileBrowser page and kept
        // for later calls.
        if (bar == null && activity instanceof MainActivity) {
            BaseFragment page = ((MainActivity) activity).getCurrentFragment();
            if (page instanceof FileBrowser) {
                try {
                    bar = ((FileBrowser) page).bottomBar;
                } catch (Exception e) {
                    bar = null;
                }
            } else {
                bar = null;
            }
            selectionBottomBar = bar;
        }
        if (bar != null && browser != null) {
            bar.updateStats(FileUtils.computeStorageStats(getListItems(), browser.currentNode));
        }
    }

    /**
     * Builds the menu for the current state. The recycle bin gets its own menu, no selection gets
     * the special folder's menu or the normal folder menu, and a selection gets resolveMenuId's
     * menu or the normal selection menu.
     */
    @Override
    public synchronized Menu createOptionsMenu() {
        FileListAdapter3 adapterRef = this.adapter;
        Menu menu = null;
        if (adapterRef == null || browser == null || !isFragmentReady()) {
            return null;
        }
        boolean recycleBin = FileUtils.isRecycleBin(getCurrentNode());
        int menuRes;
        if (recycleBin) {
            menuRes = R.menu.recyclebin_menu;
        } else if (getSelectionCount() == 0) {
            FileNode current = getCurrentNode();
            menuRes = -1;
            if (current != null) {
                boolean special;
                try {
                    special = current.special;
                } catch (Exception e) {
                    special = false;
                }
                if (special) {
                    try {
                        menuRes = current.getMenuRes();
                    } catch (Exception e) {
                    }
                }
            }
            if (menuRes < 0) {
                menuRes = R.menu.normal_dir_menu;
            }
        } else {
            menuRes = resolveMenuId(getSelectedItems());
            if (menuRes < 0) {
                menuRes = R.menu.normal_select_nodes_menu;
            }
        }
        // Each inflated item is adjusted by updateMenuItem. Items in option_group also carry a
        // REQUEST_HORIZONTAL_ACTION intent.
        if (menuRes > 0) {
            menu = GeneralUtils.inflateMenu(hostActivity, menuRes);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                updateMenuItem(menuRes, item);
                Intent intent = new Intent("REQUEST_HORIZONTAL_ACTION");
                if (item.getGroupId() == R.id.option_group) {
                    item.setIntent(intent);
                }
            }
        }
        return menu;
    }

    /** Checks that the node allows the action; remembers the request when it does not. */
    public final void beforeAction(FileNode browserItem, MessageText sourceAction) {
        try {
            OperationGuard.checkNode(browserItem);
        } catch (Exception actionError) {
            // Other exceptions are rethrown without recording the request or the selection.
            if (actionError instanceof ErrorInfo) {
                actionRequest = sourceAction;
                ArrayList selectedSnapshot = getSelectedItems();
                lastSelection = selectedSnapshot.isEmpty() ? null : new ArrayList<>(selectedSnapshot);
            }
            throw actionError;
        }
    }

    /**
     * Clears every selected row and redraws. It does nothing after the view is destroyed.
     */
    public void clearSelection() {
        FileListAdapter3 adapterRef = this.adapter;
        if (adapterRef != null) {
            adapterRef.clearAllSelection();
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the delete or recycle confirmation for the selection. The guard check on operation 3
     * and the per-item checks run before the dialog is built, so a refusal throws to onResult.
     */
    public final void deleteSelected(MessageText request) {
        ArrayList selectedItems = getSelectedItems();
        OperationGuard.check(3, selectedItems);
        if (selectedItems.size() > 0 && isFragmentReady() && selectionState != null) {
            for (Iterator it = selectedItems.iterator(); it.hasNext(); ) {
                beforeAction((FileNode) it.next(), request);
            }
            boolean permanent = request.kind == R.id.delete;
            DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(hostActivity, selectedItems, selectionState, permanent);
            if (adapter != null) {
                // The selected positions are copied before the dialog shows, so its dismiss
                // callback works on the positions chosen at that moment.
                HashSet positions = new HashSet<>(adapter.getSelectedPositions());
                deleteDialog.onDismissCallback = new PositionsCallback(this, positions, 4);
            }
            deleteDialog.show();
            browser.clearSearchOverlay();
            focusListLater();
            return;
        }
        // An empty selection, a fragment that is not ready or a missing selection state all end in
        // the select-something toast.
        Toast.makeText(hostActivity, R.string.error_please_select_something, 0).show();
    }

    /**
     * Stops the refresh spinner for one request stamp. Off the main thread it posts a ReloadTask
     * with the same stamp to the main handler instead.
     */
    public final void stopRefreshing(long stamp) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = mainHandler;
            if (handler != null) {
                handler.post(new ReloadTask(this, stamp, 0));
            }
            return;
        }
        SwipeRefreshLayout layout = refreshLayout;
        if (layout != null && !destroyed && !viewDestroyed) {
            // Only the newest stamp stops the spinner. For example, with requestCounter at 5, a
            // completion stamped 4 leaves it running.
            if (stamp == requestCounter) {
                layout.setRefreshing(false);
            }
        }
    }

    /**
     * Null when no browser is attached. Menu and action code treat that as having no folder.
     */
    public final FileNode getCurrentNode() {
        FileBrowser fileBrowser = this.browser;
        if (fileBrowser == null) {
            return null;
        }
        return fileBrowser.currentNode;
    }

    /**
     * Returns the adapter's own item list when loaded, so changes to it change the adapter's data.
     * Otherwise it returns a new empty list.
     */
    public final List getListItems() {
        FileListAdapter3 adapterRef = this.adapter;
        if (adapterRef != null) {
            if (adapterRef.isDataReady()) {
                return adapterRef.listModel.items;
            }
            return new ArrayList<>();
        }
        return new ArrayList<>();
    }
}
