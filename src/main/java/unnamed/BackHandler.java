/*
 * Dispatches menu and toolbar actions for the file browser screen. onResult maps each MessageText
 * kind to an operation such as open, copy, cut, paste, delete, rename, compress, share or sort,
 * and runs it on the current selection. That selection comes from the list adapter, or from the
 * category preview popup while it is showing, and the target folder is the browser view model's
 * current node. Operations refuse by throwing ErrorResult, ErrorInfo or NoSelectionException,
 * which onResult catches in one place and shows as an error dialog. SMB server callbacks add,
 * update or refresh the server entry in the list, and every step that needs the activity first
 * passes isActivityAlive.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.activities.GoogleDriveAuthorizationActivity;
import com.jalsabex.filemanager.activities.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public final class BackHandler implements PullRefreshListener, ResultListener6, SmbServerListener, NetworkListener {
    /**
     * View model holding the current folder node and receiving refreshes. When it is null,
     * getCurrentNode throws the no-node error and several actions return early.
     */
    public MainViewModel browser;
    /**
     * Compress task from the most recent compressSelected call. It is set back to null when start
     * returns false or throws, so a non-null value means that start reported success.
     */
    public CompressTask compressTask;
    /**
     * Action-mode host that operations finish, pause, release, reset, stop or start once they are
     * done. Every use checks it for null first.
     */
    public SearchHost callback;
    /**
     * List controller whose selection drives every action while the category popup is not showing.
     * onFileUpdated may also insert into its items.
     */
    public ListSelectionController adapter;
    /**
     * Decompress dialog from the last uncompress action. It is kept only while its start reported
     * success, the same way as compressTask.
     */
    public DecompressProgressDialog decompressTask;
    /**
     * Its viewController is cast to PreviewController. While that popup is showing, the selection
     * is the popup's current file and not the list selection.
     */
    public SelectionController categoryController;
    public MainActivity activity;
    /**
     * Request held back when checkWritePermission or the cut guard refuses it. onResult clears it
     * at the start of each handled event, so it only ever holds the latest refused request.
     */
    public MessageText pendingEvent;

    /**
     * Records a recent access with CloudSourceManager, using the given SMB node or, when that is
     * null, the browser's current node. It does nothing without a browser or context, and it
     * swallows any failure so the caller's action still goes on.
     */
    public final void notifyMediaScan(SmbFileNode smbNode) {
        if (browser == null) {
            return;
        }
        try {
            if (smbNode == null) {
                FileNode fileInfo = browser.currentNode;
                Context context = browser.getContext();
                if (context != null) {
                    CloudSourceManager.getInstance(context).addRecentAccess(fileInfo);
                }
            } else {
                Context context = browser.getContext();
                if (context != null) {
                    CloudSourceManager.getInstance(context).addRecentAccess(smbNode);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Resolves the string from the live activity when there is one, and otherwise through
     * ResourceHelper. Any exception yields an empty string, so an error built from it can carry a
     * blank message but never throws here.
     */
    public final String getStringSafe(int resId) {
        MainActivity act = activity;
        try {
            if (isActivityAlive(act)) {
                return act.getString(resId);
            }
            return ResourceHelper.getStringRes(resId);
        } catch (Exception ignored) {
            return "";
        }
    }

    @Override
    public final void onFileUpdated(SmbFileNode node, boolean success, String errorOpt) {
        if (node == null) {
            return;
        }
        if (success) {
            if (!isActivityAlive(activity)) {
                return;
            }
            Point p;
            try {
                p = SmbServerStore.addServer(activity, node);
            } catch (Exception ignored) {
                return;
            }
            // A negative x from addServer ends processing before the node is marked, renamed or
            // listed. A throw from addServer ends it the same way.
            if (p.x < 0) {
                return;
            }

            // The flag is set only after addServer has returned a point with a non-negative x, so
            // a refused registration leaves the node untouched.
            node.hidden = true;

            // Update the display name of the node.
            if (isActivityAlive(activity)) {
                try {
                    MainActivity ctx = activity;
                    String dn;
                    // The lookup holds the SmbServerStore class lock, so it cannot interleave
                    // with other code synchronizing on that class.
                    synchronized (SmbServerStore.class) {
                        dn = SmbServerStore.getDisplayName(node, ctx);
                    }
                    // An empty or missing stored display name keeps the node's current name.
                    if (!TextUtils.isEmpty(dn)) {
                        node.name = dn;
                    }
                } catch (Exception ignored) {
                }
            }

            // If an item with the same url is already listed, update it directly.
            // Otherwise, insert the node.
            if (adapter != null) {
                // The match key is the SMB url from SmbUrl.parse passed through
                // removeTrailingSeparator. A non-SMB path, an empty url or a parse failure leaves
                // it null, which skips the search and leads straight to insertion.
                String nodePath = null;
                try {
                    String path = node.getFullPath();
                    if (!TextUtils.isEmpty(path) && FileUtils.isSmbPath(path)) {
                        String smbUrl = (String) SmbUrl.parse(path).url;
                        if (!TextUtils.isEmpty(smbUrl)) {
                            nodePath = FileUtils.removeTrailingSeparator(smbUrl);
                        }
                    }
                } catch (Exception ignored) {
                }

                boolean handled = false;
                if (!TextUtils.isEmpty(nodePath)) {
                    List<FileNode> items = null;
                    try {
                        items = adapter.items;
                    } catch (Exception ignored) {
                    }

                    if (items != null) {
                        // Iteration holds the items list's own monitor, so other code that
                        // synchronizes on the same list cannot change it during the search.
                        synchronized (items) {
                            for (FileNode fi : items) {
                                String fiPath = null;
                                try {
                                    String path = (fi == null) ? null : fi.getFullPath();
                                    if (!TextUtils.isEmpty(path) && FileUtils.isSmbPath(path)) {
                                        String smbUrl = (String) SmbUrl.parse(path).url;
                                        if (!TextUtils.isEmpty(smbUrl)) {
                                            fiPath = FileUtils.removeTrailingSeparator(smbUrl);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }

                                // Entries with a null, non-SMB or unparsable path get a null key,
                                // and since nodePath is non-empty here they never match.
                                if (!nodePath.equals(fiPath)) {
                                    continue;
                                }
                                // Copy the new properties to the existing item.
                                if (fi instanceof SmbFileNode) {
                                    SmbFileNode e = (SmbFileNode) fi;
                                    e.hidden = true;
                                    // OR-ing keeps a true flag already on the existing entry even
                                    // when the incoming node has false.
                                    e.selected4 = (e.selected4 || node.selected4);
                                    // The empty default means a null incoming name leaves the
                                    // existing entry's name unchanged.
                                    String newName = "";
                                    try {
                                        String n = node.name;
                                        if (n != null) {
                                            newName = n;
                                        }
                                    } catch (Exception ignored) {
                                    }

                                    if (!TextUtils.isEmpty(newName)) {
                                        e.name = newName;
                                    }
                                }
                                // A matching item that is not an SmbFileNode still counts as handled,
                                // so the node is not inserted a second time. Only the first match
                                // is updated.
                                handled = true;
                                break;
                            }
                        }
                    }
                }

                if (!handled) {
                    // insertItems takes a list, so the node is wrapped alone. Both kinds of
                    // selection are cleared only when insertItems returns true, because inserting
                    // at position 0 shifts every index the selection holds.
                    ArrayList<FileNode> toAdd = new ArrayList<>();
                    toAdd.add(node);
                    ListSelectionController fa = adapter;
                    if (fa != null && !toAdd.isEmpty()) {
                        try {
                            if (fa.insertItems(0, toAdd)) {
                                fa.clearSelection();
                                fa.clearTempSelection();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            // The refresh runs whether the node was merged or inserted, and also when no adapter
            // was set.
            if (browser != null) {
                try {
                    browser.refresh(null, false);
                } catch (Exception ignored) {
                }
            }
            return;
        }

        // Report the failure for this node.
        if (browser != null) {
            try {
                browser.onNodeUpdateFailed(node, true);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onSmbServerChanged(String url) {
        MainViewModel brw = browser;
        if (brw == null) {
            return;
        }
        String changedPath = null;
        FileNode current;
        try {
            current = brw.currentNode;
        } catch (Exception ignored) {
            current = null;
        }
        if (!(current instanceof SmbFileNode) || TextUtils.isEmpty(url)) {
            return;
        }
        String currentPath;
        try {
            String path = current.getFullPath();
            if (!TextUtils.isEmpty(path) && FileUtils.isSmbPath(path)) {
                String smbUrl = (String) SmbUrl.parse(path).url;
                if (!TextUtils.isEmpty(smbUrl)) {
                    currentPath = FileUtils.removeTrailingSeparator(smbUrl);
                } else {
                    currentPath = null;
                }
            } else {
                currentPath = null;
            }
        } catch (Exception ignored) {
            currentPath = null;
        }
        // This parse sits outside any try block, so an exception from SmbUrl.parse on the incoming
        // url reaches the caller of onSmbServerChanged.
        if (!TextUtils.isEmpty(url) && FileUtils.isSmbPath(url)) {
            String smbUrl = (String) SmbUrl.parse(url).url;
            if (!TextUtils.isEmpty(smbUrl)) {
                changedPath = FileUtils.removeTrailingSeparator(smbUrl);
            }
        }
        // Only react when the changed server is the one currently shown.
        if (!TextUtils.isEmpty(currentPath) && currentPath.equals(changedPath)) {
            MainActivity act = activity;
            if (isActivityAlive(act)) {
                try {
                    new Handler(Looper.getMainLooper()).postDelayed(new UiTask(this, act, 2), 0L);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Shows a short toast only while the activity is alive, and drops any failure from the toast
     * call.
     */
    public final void showToast(final int resId) {
        final MainActivity act = activity;
        if (!isActivityAlive(act)) {
            return;
        }
        try {
            Toast.makeText(act, resId, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Gate for every UI step. A null, finishing or destroyed activity, or one whose checks throw,
     * counts as not alive.
     */
    public static boolean isActivityAlive(Activity act) {
        try {
            return act != null && !act.isFinishing() && !act.isDestroyed();
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public final void onResult(MessageText event) {
        MainActivity act = activity;
        MainViewModel brw = browser;

        if (event == null) {
            return;
        }

        if (!event.hasRawText) {
            return;
        }

        try {
            // Cleared before dispatch so an earlier refused request cannot be replayed; helpers
            // that refuse again store the current event.
            pendingEvent = null;

            int id = event.kind;

            // All exit and cancel ids finish the action host. Only exit2, the TV option-menu
            // cancel and the recent option exit also clear the clipboard first.
            if (id == R.id.exit || id == R.id.exit1 || id == R.id.exit2 || id == R.id.exit3 || id == R.id.television_menu_cancel || id == R.id.television_option_menu_cancel || id == R.id.phone_home_recent_edit_exit || id == R.id.phone_home_recent_option_exit) {
                if (id == R.id.exit2 || id == R.id.television_option_menu_cancel || id == R.id.phone_home_recent_option_exit) {
                    try {
                        Clipboard.clear();
                    } catch (Exception ignored) {
                    }
                }

                if (callback != null) {
                    try {
                        callback.finish();
                    } catch (Exception ignored) {
                    }
                }
                return;
            } else if (id == R.id.open) {
                // getSelectedNode throws when nothing is selected, so fi is non-null below. An SMB
                // item, given directly or as a RecentFileItem delegate, is recorded before it is
                // opened.
                boolean isOnCategoryView = isCategoryMode();
                FileNode fi = getSelectedNode();
                SmbFileNode smbNode = null;
                if (fi instanceof SmbFileNode) {
                    smbNode = (SmbFileNode) fi;
                } else if (fi instanceof RecentFileItem) {
                    FileNode delegate = ((RecentFileItem) fi).delegate;
                    if (delegate instanceof SmbFileNode) {
                        smbNode = (SmbFileNode) delegate;
                    }
                }
                if (smbNode != null) {
                    notifyMediaScan(smbNode);
                }

                // Outside the category popup, a compressible item goes to the preview path;
                // anything else, and everything while the popup shows, is opened through the node
                // itself.
                if (!isOnCategoryView && canDecompress(fi)) {
                    previewSelected();
                } else {
                    fi.openNode(act, brw);
                }
            } else if (id == R.id.add) {
                try {
                    FileNode cur = getSelectedNode();
                    // A selected SmbFileNode with a non-empty path opens the connect dialog for that
                    // path. Anything else falls back to the protocol chooser.
                    if (cur instanceof SmbFileNode) {
                        String dir = cur.path;
                        if (!TextUtils.isEmpty(dir)) {
                            showNewFolderDialog(dir);
                            return;
                        }
                    }
                } catch (Exception ignored) {
                }

                showNewFolderDialog(null);
            } else if (id == R.id.google_drive_add_files) {
                // Acts only on a live activity whose current folder is a CloudFileNode picker
                // root. It starts the authorization activity with that node's identity itemId and
                // a null extra.
                FileNode current = null;
                try {
                    current = (brw == null) ? null : brw.currentNode;
                } catch (Exception ignored) {
                }
                if (!isActivityAlive(act) || !(current instanceof CloudFileNode)) {
                    return;
                }
                CloudFileNode node = (CloudFileNode) current;
                if (!node.isPickerRoot()) {
                    return;
                }
                act.startActivity(GoogleDriveAuthorizationActivity.newIntentWithRecovery(act, node.identity.itemId, null));
                return;
            } else if (id == R.id.google_drive_remove_files) {
                removeFromGoogleDrive();
                return;
            } else if (id == R.id.preview) {
                previewSelected();
            } else if (id == R.id.new_file) {
                createNewFile(event);
            } else if (id == R.id.new_folder || id == R.id.television_menu_new_folder || id == R.id.phone_home_recent_new_folder) {
                // The current folder must be writable, or an ErrorResult with the no-write message
                // is thrown. checkWritePermission may then throw ErrorInfo and store this event
                // before any dialog is built.
                notifyMediaScan(null);
                FileNode curNode = getCurrentNode();

                boolean writable = false;
                try {
                    writable = curNode.writable;
                } catch (Exception ignored) {
                }
                if (!writable) {
                    throw new ErrorResult(ResourceHelper.getStringRes(R.string.error_no_write_permission));
                }
                checkWritePermission(curNode, event);
                if (!isActivityAlive(act)) {
                    return;
                }
                NewFolderDialog d = new NewFolderDialog(activity, browser, adapter, false, null);
                try {
                    // The dialog is shown only when isAlive reports true. Otherwise it is
                    // released, and it is also released when showing throws.
                    if (!d.isAlive()) d.release(); else try { d.dialog.show(); } catch (Exception ex) { d.release(); }
                } catch (Exception ignored) {
                }
            } else if (id == R.id.delete) {
                // delete and the recycle ids share deleteSelected, which tells them apart through
                // the event's kind.
                deleteSelected(event);
            } else if (id == R.id.recycle || id == R.id.television_menu_recycle || id == R.id.phone_home_recent_recycle) {
                deleteSelected(event);
            } else if (id == R.id.recover) {
                // Every selected node must be non-null and have cached metadata; the first one
                // without it stops the action with the missing-trash-record toast.
                List<FileNode> nodes1 = getSelectedNodes();
                if (nodes1.isEmpty()) {
                    // Nothing selected.
                    showToast(R.string.error_please_select_something);
                    return;
                }

                if (nodes1.isEmpty()) {
                    showToast(R.string.error_cannot_recover_missing_trash_record);
                    return;
                }
                for (FileNode fi : nodes1) {
                    if (fi == null || !FileUtils.hasCachedMetadata(fi)) {
                        showToast(R.string.error_cannot_recover_missing_trash_record);
                        return;
                    }
                }

                // The host is finished only when Intents.recover returns true. A false result or a
                // dead activity leaves the selection mode as it is.
                boolean alive = isActivityAlive(act);
                try {
                    if (!alive || !Intents.recover(act, nodes1)) {
                        return;
                    }
                    if (callback != null) {
                        callback.finish();
                    }
                } catch (Exception ignored) {
                }
            } else if (id == R.id.clean_recycle) {
                // Trash cleaning needs a live activity, but the host is finished even when the
                // activity is gone or clean throws.
                MainActivity ctx = activity;
                if (isActivityAlive(ctx)) {
                    try {
                        new TrashCleaner(ctx).clean();
                    } catch (Exception ignored) {
                    }
                }
                if (this.callback == null) {
                    return;
                }
                try {
                    this.callback.finish();
                } catch (Exception ignored) {
                }
            } else if (id == R.id.rename) {
                this.renameSelected(event);
            } else if (id == R.id.television_menu_rename) {
                // The TV menu renames a single item only.
                notifyMediaScan(null);
                // More than one selected item is refused here. With none, renameSelected throws
                // through getSelectedNode instead.
                List<FileNode> rnNodes = getSelectedNodes();
                if (rnNodes.size() > 1) {
                    throw new ErrorResult(getStringSafe(R.string.tv_content_rename_fail));
                }
                this.renameSelected(event);
            } else if (id == R.id.move || id == R.id.television_menu_move || id == R.id.phone_home_recent_move) {
                this.cutSelected(event);
            } else if (id == R.id.copy || id == R.id.television_menu_copy || id == R.id.phone_home_recent_copy) {
                this.copySelected();
            } else if (id == R.id.paste || id == R.id.television_menu_paste || id == R.id.phone_home_recent_paste) {
                this.pasteSelected(event);
            } else if (id == R.id.undo) {
                MainActivity a = activity;
                if (!isActivityAlive(a)) {
                    return;
                }
                // Pops the newest undo action. If initialize throws, recordUndo pushes the same
                // action back so it stays available, and an option-failed error dialog is shown.
                UndoAction undoAct = UndoManager.popUndo();
                if (undoAct != null) {
                    try {
                        undoAct.initialize(a);
                    } catch (Exception e) {
                        UndoManager.recordUndo(undoAct);
                        ViewDialogUtils.showErrorDialog(a, ErrorWithHint.of(getStringSafe(R.string.error_option_fail), e));
                    }
                }
            } else if (id == R.id.compress) {
                // The general compress id and the TV menu id both run the same compressSelected
                // path.
                compressSelected();
            } else if (id == R.id.television_menu_compress) {
                this.compressSelected();
            } else if (id == R.id.uncompress) {
                notifyMediaScan(null);

                // Runs the same OperationGuard check, code 4, that compressSelected uses before
                // building the dialog.
                List<FileNode> nodes = getSelectedNodes();
                OperationGuard.checkNodes(4, nodes);

                MainActivity c = activity;
                if (!isActivityAlive(c)) {
                    return;
                }

                // The dialog is titled with create_decompress and built for the first selected
                // node only, which getSelectedNode supplies or throws for.
                DecompressProgressDialog newDecompressTask = new DecompressProgressDialog(c, getStringSafe(R.string.create_decompress), getSelectedNode());
                this.decompressTask = newDecompressTask;
                try {
                    boolean b = newDecompressTask.start();
                    if (!b) {
                        decompressTask = null;
                    }
                } catch (Exception ignored) {
                    decompressTask = null;
                }
            } else if (id == R.id.set_wallpaper) {
                setWallpaper();
            } else if (id == R.id.property || id == R.id.property2) {
                showProperties();
            } else if (id == R.id.refresh) {
                // Passes true, unlike the false that onFileUpdated passes after an SMB update.
                MainViewModel b = brw;
                if (b == null) {
                    return;
                }
                try {
                    b.refresh(null, true);
                } catch (Exception ignored) {
                }
            } else if (id == R.id.select) {
                // On TV the selection collapses to one temporary position: the first temp
                // position, or the first selected one when that is invalid. With no valid temp
                // position and items selected, the first selected position becomes the only temp
                // selection after clearSelection.
                ListSelectionController adapter = this.adapter;
                if (adapter != null) {
                    if (AppUtils.isTvDevice(activity)) {
                        int temp = adapter.getFirstTempPosition();
                        if (!adapter.isValidPosition(temp)) {
                            temp = adapter.getFirstSelectedPosition();
                        }
                        adapter.clearSelection();
                        if (adapter.isValidPosition(temp)) {
                            adapter.selectTempPosition(temp);
                        }
                    }
                }
                SearchHost searchHost = this.callback;
                if (searchHost == null) {
                    return;
                }
                try {
                    searchHost.start();
                } catch (Exception ignored) {
                }
            } else if (id == R.id.select_all) {
                selectAll();
            } else if (id == R.id.change_wallpaper) {
                MainActivity c = activity;
                if (isActivityAlive(c)) {
                    Intents.openWallpaperSettings(c);
                }
            } else if (id == R.id.display_set) {
                MainActivity c = activity;
                if (isActivityAlive(c)) {
                    Intents.openDisplaySettings(c);
                }
            } else if (id == R.id.device_info) {
                MainActivity c = activity;
                if (isActivityAlive(c)) {
                    Intents.openDeviceInfo(c);
                }
            } else if (id == R.id.open_mode) {
                MainActivity c = activity;
                if (!isActivityAlive(c)) {
                    return;
                }
                try {
                    // Opening the chooser with no selection throws inside this try, so that case
                    // shows an option-failed error dialog here and not the no-node error.
                    Intents.showOpenWith(getSelectedNode(), c);
                } catch (Exception e) {
                    MainActivity c2 = activity;
                    if (!isActivityAlive(c2)) {
                        return;
                    }
                    try {
                        ErrorWithHint errorInfo = ErrorWithHint.of(getStringSafe(R.string.error_option_fail), e);
                        ViewDialogUtils.showErrorDialog(c2, errorInfo);
                    } catch (Exception ignored) {
                    }
                }
            } else if (id == R.id.share || id == R.id.phone_home_recent_share) {
                // An empty selection returns silently here, while copy and cut throw a
                // NoSelectionException for the same case.
                List<FileNode> nodes = getSelectedNodes();
                if (nodes.isEmpty()) {
                    return;
                }
                MainActivity c = activity;
                if (!isActivityAlive(c)) {
                    return;
                }
                try {
                    Intents.share(c, nodes);
                } catch (Exception ignored) {
                }
            } else if (id == R.id.sort) {
                this.showSortDialog();
            } else if (id == R.id.settings_clear_network_accounts) {
                final MainActivity a = activity;
                if (!isActivityAlive(a)) {
                    return;
                }
                try {
                    // The confirm dialog runs ClearAccountsAction, is labelled clear_all, and is
                    // made not cancellable by an outside touch so a stray tap cannot dismiss it.
                    final UserAccountDialog cleanLoggingDetailDialog = new UserAccountDialog(a, getStringSafe(R.string.clear_network_accounts_confirm), new ClearAccountsAction(this, a), null);
                    cleanLoggingDetailDialog.setConfirmText(R.string.clear_all);
                    try {
                        if (cleanLoggingDetailDialog.dialog != null) {
                            cleanLoggingDetailDialog.dialog.setCanceledOnTouchOutside(false);
                        }
                    } catch (Exception ignored) {
                    }
                    cleanLoggingDetailDialog.show();
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ex) {
            try {
                Exception error = ex;
                // ErrorInfo and NoSelectionException already carry their own message and
                // are shown as they are. Any other exception is wrapped with error_option_fail
                // first.
                if (!(error instanceof ErrorInfo) && !(error instanceof NoSelectionException)) {
                    error = ErrorWithHint.of(getStringSafe(R.string.error_option_fail), error);
                }
                if (isActivityAlive(act)) {
                    ViewDialogUtils.showErrorDialog(act, error);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * True only while a PreviewController popup exists and reports isPopupShowing. A failed cast
     * or any other exception yields false.
     */
    public final boolean isCategoryMode() {
        try {
            return categoryController != null && ((PreviewController) categoryController.viewController) != null && ((PreviewController) categoryController.viewController).isPopupShowing();
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Returns the node's full path, or an empty string for a null node, a null path or a throwing
     * getter, so callers can test it with TextUtils.isEmpty.
     */
    public static String nameOf(FileNode fi) {
        try {
            String n = (fi == null) ? null : fi.getFullPath();
            return (n == null) ? "" : n;
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Requires Wi-Fi, else shows a no-Wi-Fi error. A null argument opens the protocol chooser; a
     * non-null one opens ConnectDialog prefilled with that value and true.
     */
    public final void showNewFolderDialog(String smbNetworkConfigName) {
        final MainActivity act = activity;
        if (!isActivityAlive(act)) {
            return;
        }
        if (!NetworkMonitor.isWifiConnected(act)) {
            ErrorWithHint noWifiConnectError = new ErrorWithHint(getStringSafe(R.string.error_no_wifi_connected), 3, getStringSafe(R.string.error_connect_fail));
            ViewDialogUtils.showErrorDialog(act, noWifiConnectError);
            return;
        }

        try {
            if (smbNetworkConfigName == null) {
                final NetworkProtocolDialog optionDialog = new NetworkProtocolDialog(act, this);
                final Dialog d = (Dialog) optionDialog.source;
                if (d != null) {
                    try {
                        // Sizing happens after show because sizeDialogAfterLayout needs the shown
                        // window. If either step throws, the chooser is released.
                        d.show();
                        ViewDialogUtils.sizeDialogAfterLayout((Dialog) optionDialog.source, R.dimen.dialog_max_width);
                    } catch (Exception e) {
                        optionDialog.release();
                    }
                }
            } else {
                ConnectDialog connectDialog = new ConnectDialog(act, this, null, smbNetworkConfigName, true);
                connectDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Outside the TV toggle case it rebuilds the selection from scratch, then starts the host if
     * anything got selected.
     */
    public final void selectAll() {
        ListSelectionController listAdapter = adapter;

        // On TV, selecting all while everything is already selected clears the selection.
        if (AppUtils.isTvDevice(activity)) {
            boolean allSelected;
            try {
                allSelected = callback != null && callback.isActive() && listAdapter != null && listAdapter.isAllSelected();
            } catch (Exception ignored) {
                allSelected = false;
            }
            if (allSelected) {
                if (listAdapter != null) {
                    try {
                        listAdapter.clearSelection();
                    } catch (Exception ignored) {
                    }
                }
                if (callback == null) {
                    return;
                }
                try {
                    callback.release();
                } catch (Exception ignored) {
                }
                return;
            }
        }

        if (listAdapter != null) {
            try {
                List<FileNode> currentNodes = listAdapter.copyItems();
                // Writes straight into the adapter's own selectedPositions set. Indices come from
                // the copied list, so items [valid, invalid, valid] give {0, 2}.
                TreeSet<Integer> selectedPositions = listAdapter.selectedPositions;

                selectedPositions.clear();
                int itemCount = currentNodes.size();

                for (int i = 0; i < itemCount; i++) {
                    FileNode fileItem = currentNodes.get(i);
                    if (ListSelectionController.isItemValid(fileItem)) {
                        selectedPositions.add(i);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // With nothing valid to select the host is not started, which leaves an empty selection
        // without action mode.
        if (!isNoSelection()) {
            if (callback != null) {
                try {
                    callback.start();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * In category mode this is the popup's current file, otherwise the adapter's first selected
     * item. Lookup failures are swallowed and end in the same no-node ErrorResult as an empty
     * selection.
     */
    public final FileNode getSelectedNode() throws ErrorResult {
        FileNode fileItem = null;
        try {
            if (isCategoryMode()) {
                if (categoryController != null) {
                    PreviewController controller = (PreviewController) categoryController.viewController;
                    if (controller != null) {
                        fileItem = controller.getCurrentFile();
                    }
                }
            } else if (adapter != null) {
                fileItem = adapter.getFirstSelectedItem();
            }
        } catch (Exception ignored) {
        }

        if (fileItem == null) {
            throw new ErrorResult(getStringSafe(R.string.error_no_node_selected));
        }
        return fileItem;
    }

    /**
     * Never returns null or holds nulls. In category mode it holds at most the popup's one current
     * file; otherwise it holds the adapter's non-null selected items in the order getSelectedItems
     * gives.
     */
    public final ArrayList<FileNode> getSelectedNodes() {
        ArrayList<FileNode> resultList = new ArrayList<>();

        if (isCategoryMode()) {
            FileNode categoryFile = null;
            try {
                if (categoryController != null) {
                    PreviewController controller = (PreviewController) categoryController.viewController;
                    if (controller != null) {
                        categoryFile = controller.getCurrentFile();
                    }
                }
            } catch (Exception ignored) {
            }
            if (categoryFile != null) {
                resultList.add(categoryFile);
            }
        } else if (adapter != null) {
            List<FileNode> selectedItems = null;
            try {
                selectedItems = adapter.getSelectedItems();
            } catch (Exception ignored) {
            }
            if (selectedItems != null) {
                for (FileNode item : selectedItems) {
                    if (item != null) {
                        resultList.add(item);
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * A current file in the category popup means there is a selection. When there is none, the
     * answer falls through to the adapter even in category mode, and a missing or throwing adapter
     * counts as no selection.
     */
    public final boolean isNoSelection() {
        if (isCategoryMode() && categoryController != null) {
            try {
                PreviewController popupController = (PreviewController) categoryController.viewController;
                if ((popupController == null ? null : popupController.getCurrentFile()) != null) {
                    return false;
                }
            } catch (Exception ignored) {
            }
        }

        try {
            return adapter == null || adapter.hasNoSelection();
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * Only LocalFileNode items on an external SD path are checked. Access is denied only when the
     * node's canWriteToSdCard flag is false and SafFile.canAccess also fails for its path. In that
     * case the request is kept in pendingEvent before an ErrorInfo with an empty message
     * is thrown.
     */
    public final void checkWritePermission(FileNode fi, MessageText pendingEventArg) throws ErrorInfo {
        if (!(fi instanceof LocalFileNode)) {
            return;
        }

        String path = nameOf(fi);
        boolean appliesToPath = !TextUtils.isEmpty(path) && Intents.isExternalSdPath(path);

        if (!appliesToPath) {
            return;
        }

        LocalFileNode localNode = (LocalFileNode) fi;
        // Both tests must fail: the node's canWriteToSdCard flag and a SafFile.canAccess check on
        // its path.
        boolean cannotAccess = !localNode.canWriteToSdCard && !SafFile.canAccess(localNode.path);

        if (cannotAccess) {
            pendingEvent = pendingEventArg;
            throw new ErrorInfo("");
        }
    }

    /**
     * Refuses an empty selection, runs the cut guard, checks write access to the current folder,
     * then places the items in the clipboard with mode 1. The host is released and paused only
     * when the clipboard then holds something.
     */
    public final void cutSelected(MessageText pendingEvent) throws ErrorResult, NoSelectionException, ErrorInfo {
        if (isNoSelection()) {
            throw new NoSelectionException(getStringSafe(R.string.error_please_select_something));
        }
        notifyMediaScan(null);

        List<FileNode> nodes = getSelectedNodes();
        try {
            // Guard code 2 is the cut check. A refusal stores this request in pendingEvent before
            // it is rethrown to onResult.
            OperationGuard.checkNodes(2, nodes);
        } catch (ErrorInfo pf) {
            this.pendingEvent = pendingEvent;
            throw pf;
        }

        FileNode dirNode = getCurrentNode();
        checkWritePermission(dirNode, pendingEvent);

        String cnPath = nameOf(dirNode);
        // When the target directory is reachable through SafFile, each selected item is rebuilt
        // from its full path with FileNode.fromPath. Items with an empty path or no rebuilt item
        // are dropped. If every item drops out, the method reports an empty selection.
        if (!TextUtils.isEmpty(cnPath) && SafFile.canAccess(cnPath)) {
            List<FileNode> newNodes = new ArrayList<>();
            for (FileNode fi : nodes) {
                String fiPath = nameOf(fi);
                if (TextUtils.isEmpty(fiPath)) {
                    continue;
                }
                FileNode localFileItem = FileNode.fromPath(fiPath);
                if (localFileItem != null) {
                    newNodes.add(localFileItem);
                }
            }
            nodes = newNodes;
        }

        if (nodes.isEmpty()) {
            throw new NoSelectionException(getStringSafe(R.string.error_please_select_something));
        }

        // Mode 1 marks a cut, while copySelected uses mode 2 for the same clipboard.
        Clipboard.setItems(1, nodes);
        boolean isClipboardEmpty = true;
        try {
            isClipboardEmpty = Clipboard.isEmpty();
        } catch (Exception ignored) {
        }

        if (!isClipboardEmpty) {
            showToast(R.string.cut_suc);
            try {
                if (callback != null && callback.isActive()) {
                    callback.release();
                }
            } catch (Exception ignored) {
            }
            if (callback != null) {
                try {
                    callback.pause();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Refuses an empty selection, runs guard code 3, checks SD write access for each node and then
     * shows the delete confirmation. A dead activity stops it silently after the checks.
     */
    public final void deleteSelected(MessageText actionRequest) throws NoSelectionException, ErrorInfo {
        final MainActivity act = this.activity;
        if (isNoSelection()) {
            throw new NoSelectionException(getStringSafe(R.string.error_please_select_something));
        }
        notifyMediaScan(null);

        List<FileNode> nodes = getSelectedNodes();
        if (nodes.isEmpty()) {
            throw new NoSelectionException(getStringSafe(R.string.error_please_select_something));
        }
        OperationGuard.checkNodes(3, nodes);
        int count = nodes.size();
        // Checks run in list order, and the first inaccessible node throws with pendingEvent
        // already set, so no dialog appears for a partly writable selection.
        for (int i = 0; i < count; i++) {
            checkWritePermission(nodes.get(i), actionRequest);
        }

        if (!isActivityAlive(act)) {
            return;
        }

        // Only R.id.delete gives true; the recycle ids and a null request give false.
        boolean isPermanentDelete = (actionRequest != null && actionRequest.kind == R.id.delete);

        DeleteConfirmDialog cfg = new DeleteConfirmDialog(act, nodes, categoryController, isPermanentDelete);

        // On TV, WorkerTask 6 runs when the dialog is dismissed and the host is only reset.
        // Elsewhere the host is finished before the dialog is shown.
        if (AppUtils.isTvDevice(act)) {
            cfg.onDismissCallback = new WorkerTask(6, this);
            if (callback != null) {
                try {
                    callback.reset();
                } catch (Exception ignored) {
                }
            }
        } else {
            if (callback != null) {
                try {
                    callback.finish();
                } catch (Exception ignored) {
                }
            }
        }
        try {
            cfg.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Every selected node must be a LocalFileNode, or the first other one throws the local-only
     * error. An empty selection passes the guard and returns silently.
     */
    public final void compressSelected() throws ErrorResult {
        MainActivity c = activity;
        notifyMediaScan(null);

        List<FileNode> nodes = getSelectedNodes();
        OperationGuard.checkNodes(4, nodes);

        if (!nodes.isEmpty()) {
            int threadCount = nodes.size();
            for (int pc = 0; pc < threadCount; pc++) {
                FileNode fi = nodes.get(pc);
                if (!(fi instanceof LocalFileNode)) {
                    throw new ErrorResult(getStringSafe(R.string.error_compress_only_local_file));
                }
            }
        }
        if (nodes.isEmpty()) {
            return;
        }

        if (!isActivityAlive(c)) {
            return;
        }
        // The task is titled with create_compress and kept in compressTask only while start
        // reports success.
        CompressTask newCompressTask = new CompressTask(c, getStringSafe(R.string.create_compress), nodes);
        compressTask = newCompressTask;
        try {
            boolean b = newCompressTask.start();
            if (!b) {
                compressTask = null;
            }
        } catch (Exception ignored) {
            compressTask = null;
        }
    }

    /**
     * In category mode it closes the preview popup through dismissAll. Otherwise it hands the
     * adapter to categoryController.handleSelection, or shows a toast when nothing is selected.
     * Without a categoryController it does nothing.
     */
    public final void previewSelected() {
        if (categoryController != null) {
            if (isCategoryMode()) {
                try {
                    PreviewController previewController = (PreviewController) categoryController.viewController;
                    if (previewController != null) {
                        previewController.dismissAll();
                    }
                } catch (Exception ignored) {
                }
            } else {
                if (isNoSelection()) {
                    showToast(R.string.error_please_select_something);
                    return;
                }
                try {
                    categoryController.handleSelection(adapter);
                } catch (Exception unused) {
                }
            }
        }
    }

    /**
     * Checks run in order: clipboard not empty, current folder writable, SD access, guard code 5,
     * a non-null depth, and category consistency for positive depths. Only then is the selection
     * cleared and Intents.paste run, and the host is stopped only when paste returns true.
     */
    public final void pasteSelected(MessageText pendingEvent) throws ErrorResult, ErrorInfo {
        final MainActivity activity = this.activity;
        notifyMediaScan(null);

        boolean printToLog = true;
        try {
            // Starts as true, so a throwing isEmpty is treated as an empty clipboard and only the
            // toast appears.
            printToLog = Clipboard.isEmpty();
        } catch (Exception ignored) {
        }
        if (printToLog) {
            showToast(R.string.error_empty_clipboard);
            return;
        }

        FileNode curNode = getCurrentNode();
        int categoryNodeNoPasteErrorCode = -1;
        if (curNode instanceof CategoryIndexItem) {
            categoryNodeNoPasteErrorCode = R.string.error_category_can_not_paste;
        }

        boolean canWrite = false;
        try {
            canWrite = curNode.writable;
        } catch (Exception ignored) {
        }
        if (canWrite) {
            checkWritePermission(curNode, pendingEvent);
        } else {
            // categoryNodeNoPasteErrorCode stays -1 unless the current node is a CategoryIndexItem. Any
            // value of zero or less falls back to the generic no-write-permission message.
            if (categoryNodeNoPasteErrorCode <= 0) {
                categoryNodeNoPasteErrorCode = R.string.error_no_write_permission;
            }
            throw new ErrorResult(ResourceHelper.getStringRes(categoryNodeNoPasteErrorCode));
        }
        // Same guard code as createNewFile, which also writes into the current folder.
        OperationGuard.checkNode(curNode, 5);

        Integer depth = null;
        try {
            depth = curNode.depth;
        } catch (Exception ignored) {
        }

        // A node whose depth is null or unreadable is refused outright, before the category rule
        // is tried.
        if (depth == null) {
            throw new ErrorResult(getStringSafe(R.string.error_no_permission));
        }

        // A positive depth must pass OperationGuard.isCategoryAllowed. When it doesn't, the
        // message names the category through FileCategoryScanner.getCategoryTitle(depth). It falls back to
        // error_no_permission when there is no activity or formatting throws.
        if (depth > 0 && !OperationGuard.isCategoryAllowed(depth)) {
            if (activity == null) {
                throw new ErrorResult(ResourceHelper.getStringRes(R.string.error_no_permission));
            } else {
                String message;
                try {
                    message = activity.getString(R.string.error_category_inconsistency, FileCategoryScanner.getCategoryTitle(depth));
                } catch (Exception ignored) {
                    message = ResourceHelper.getStringRes(R.string.error_no_permission);
                }
                throw new ErrorResult(message);
            }
        }

        // The selection is cleared before pasting begins, so it stays cleared even when paste
        // fails.
        if (adapter != null) {
            try {
                adapter.clearSelection();
            } catch (Exception ignored) {
            }
        }

        if (!isActivityAlive(activity)) {
            return;
        }

        boolean success = false;
        try {
            success = Intents.paste(activity, curNode);
        } catch (Exception ignored) {
        }

        if (!success) {
            return;
        }

        if (callback != null) {
            try {
                callback.stop();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Removes the selected items from the cloud picker selection cached for one account, then
     * finishes the host, refreshes the browser and shows a toast. Any item that is not a picker
     * child, or one from another account, returns with no toast at all.
     */
    public final void removeFromGoogleDrive() {
        MainActivity act = activity;
        if (!isActivityAlive(act)) {
            return;
        }
        ArrayList<FileNode> nodes = getSelectedNodes();
        ArrayList fileIds = new ArrayList();
        String accountId = null;
        // All selected items must be Google Drive files of the same account.
        for (FileNode fi : nodes) {
            if (!(fi instanceof CloudFileNode)) {
                return;
            }
            CloudFileNode node = (CloudFileNode) fi;
            if (!node.isPickerChild()) {
                return;
            }
            String nodeAccountId = node.identity.itemId;
            if (accountId == null) {
                accountId = nodeAccountId;
            } else if (!accountId.equals(nodeAccountId)) {
                return;
            }
            // Collects each meta id in selection order for removeSelections. An empty selection
            // leaves accountId null, which leads to the removal-failed toast.
            fileIds.add(node.meta.id);
        }
        if (accountId != null && new DriveSelectionCache(act).removeSelections(accountId, fileIds)) {
            if (callback != null) {
                try {
                    callback.finish();
                } catch (Exception ignored) {
                }
            }
            if (browser != null) {
                try {
                    browser.refresh(null, true);
                } catch (Exception ignored) {
                }
            }
            showToast(R.string.google_drive_removed_from_fileone);
            return;
        }
        showToast(R.string.google_drive_remove_failed);
    }

    /**
     * Returns false for a null or unreadable file type, for COMPRESS, for OFFICEFILE off TV
     * devices, and in category mode. Every other case takes FileUtils.isCompressedFile, with a
     * throw treated as false.
     */
    public final boolean canDecompress(FileNode fi) {
        FileType ft = null;
        try {
            ft = fi.fileType;
        } catch (Exception ignored) {
        }

        // Check explicit disqualifiers
        if (ft == null || ft == FileType.COMPRESS || (ft == FileType.OFFICEFILE && !AppUtils.isTvDevice(activity)) || isCategoryMode()) {
            return false;
        }

        boolean isCompressed = false;
        try {
            isCompressed = FileUtils.isCompressedFile(fi);
        } catch (Exception ignored) {
        }

        return isCompressed;
    }

    /**
     * The browser's current node, or an ErrorResult with the no-node message when the browser is
     * null, has none or throws.
     */
    public final FileNode getCurrentNode() throws ErrorResult {
        FileNode currentNode = null;
        try {
            if (browser != null) {
                currentNode = browser.currentNode;
            }
        } catch (Exception ignored) {
        }

        if (currentNode == null) {
            throw new ErrorResult(getStringSafe(R.string.error_no_node_selected));
        }
        return currentNode;
    }

    /**
     * Opens a tapped node. Recent entries may go to the category controller, compressible items go
     * to preview or handleItemClick, and everything else goes to the node's own openNode. Any
     * exception becomes an error-in-open-file dialog while the activity is alive.
     */
    public final void openNode(FileNode fileInfo) {
        ListSelectionController adapter = this.adapter;
        SelectionController controller = this.categoryController;
        MainViewModel brw = browser;
        final MainActivity act = activity;

        try {
            if (FileUtils.isUnderExternalStorage(fileInfo)) {
                showToast(R.string.recycle_bin_need_restore);
                return;
            }

            SmbFileNode smbNode = null;
            if (fileInfo instanceof SmbFileNode) {
                smbNode = (SmbFileNode) fileInfo;
            } else if (fileInfo instanceof RecentFileItem) {
                FileNode nodeDelegate = ((RecentFileItem) fileInfo).delegate;
                smbNode = (nodeDelegate instanceof SmbFileNode) ? (SmbFileNode) nodeDelegate : null;
            }

            if (smbNode != null) {
                notifyMediaScan(smbNode);
            }

            // A recent directory is opened at once and never reaches the category controller.
            if (fileInfo instanceof RecentFileItem && fileInfo.isDirectory()) {
                fileInfo.openNode(act, brw);
                return;
            }

            // A RecentFileItem2 is handed over as itself. A plain RecentFileItem is handed over as
            // its delegate, or as itself when the delegate is null.
            FileNode target = null;
            if (fileInfo instanceof RecentFileItem2) {
                target = fileInfo;
            } else if (fileInfo instanceof RecentFileItem) {
                target = ((RecentFileItem) fileInfo).delegate;
                if (target == null) target = fileInfo;
            }

            if (target != null) {
                // openNode runs only when there is no controller or handleSingleItem returns
                // false.
                if (controller == null || !controller.handleSingleItem(target)) {
                    fileInfo.openNode(act, brw);
                }
                return;
            }

            // A compressible item that is already the first selected one goes to preview. It
            // matches by identity, then equals, then equal non-empty full paths, so two distinct
            // objects both at the same path count as selected; otherwise handleItemClick takes it.
            if (canDecompress(fileInfo) && controller != null) {
                if (adapter != null) {
                    boolean isSelected;
                    try {
                        FileNode selectedNode = adapter.getFirstSelectedItem();
                        isSelected = fileInfo == selectedNode;
                        if (!isSelected) {
                            boolean same = false;
                            if (selectedNode != null) {
                                try {
                                    same = fileInfo.equals(selectedNode);
                                } catch (Exception ignored) {
                                }
                            }
                            if (same) {
                                isSelected = true;
                            } else {
                                String pressedPath = nameOf(fileInfo);
                                isSelected = !TextUtils.isEmpty(pressedPath) && TextUtils.equals(pressedPath, nameOf(selectedNode));
                            }
                        }
                    } catch (Exception ignored) {
                        isSelected = false;
                    }

                    if (isSelected) {
                        previewSelected();
                        return;
                    }
                }
                controller.handleItemClick(fileInfo, adapter);
                return;
            }
            fileInfo.openNode(act, brw);
        } catch (Exception e) {
            if (!isActivityAlive(act)) {
                return;
            }
            try {
                ErrorWithHint errorInfo = ErrorWithHint.of(getStringSafe(R.string.error_in_open_file), e);
                ViewDialogUtils.showErrorDialog(act, errorInfo);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Refuses marked nodes, runs guard code 6 and the SD check, then shows NewFolderDialog in
     * rename mode with the node. The flag defaults to true, so a node whose flag cannot be read is
     * refused too.
     */
    public final void renameSelected(MessageText arg) throws ErrorResult, ErrorInfo {
        FileNode c = getSelectedNode();
        notifyMediaScan(null);
        boolean marked = true;
        try {
            marked = c.marked;
        } catch (Exception ignored) {
        }
        if (marked) {
            throw new ErrorResult(getStringSafe(R.string.error_node_cant_rename));
        }
        OperationGuard.checkNode(c, 6);
        checkWritePermission(c, arg);

        if (!isActivityAlive(this.activity)) {
            return;
        }
        NewFolderDialog d = new NewFolderDialog(this.activity, this.browser, this.adapter, true, c);
        try {
            if (!d.isAlive()) {
                d.release();
            } else {
                try {
                    d.dialog.show();
                } catch (Exception ignored) {
                    d.release();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same flow as cutSelected, with guard code 1 and clipboard mode 2, but with no write-access
     * check and no SAF rebuild of the items.
     */
    public final void copySelected() throws NoSelectionException {
        List<FileNode> nodes2 = null;
        if (isNoSelection()) {
            throw new NoSelectionException(getStringSafe(R.string.error_please_select_something));
        }
        this.notifyMediaScan(null);
        nodes2 = getSelectedNodes();
        if (nodes2.isEmpty()) {
            throw new NoSelectionException(getStringSafe(R.string.error_please_select_something));
        }
        OperationGuard.checkNodes(1, nodes2);
        Clipboard.setItems(2, nodes2);

        boolean empty = true;
        try {
            empty = Clipboard.isEmpty();
        } catch (Exception ignored) {}

        if (!empty) {
            this.showToast(R.string.copy_suc);
            try {
                if (this.callback != null && this.callback.isActive()) {
                    this.callback.release();
                }
            } catch (Exception ignored) {}
            if (this.callback != null) {
                try {
                    this.callback.pause();
                } catch (Exception ignored) {}
            }
        }
    }

    /**
     * Runs guard code 5 and the SD check on the current folder, then shows ConnectionPanel only
     * when isReady is true. It is released when not ready or when show throws.
     */
    public final void createNewFile(MessageText actionRequest) throws ErrorResult, ErrorInfo {
        this.notifyMediaScan(null);
        FileNode curNode = this.getCurrentNode();
        OperationGuard.checkNode(curNode, 5);
        this.checkWritePermission(curNode, actionRequest);
        MainActivity activity = this.activity;
        if (!isActivityAlive(activity)) {
            return;
        }
        ConnectionPanel createNewFileDialog = new ConnectionPanel(activity, this.browser, this.adapter);
        try {
            if (!createNewFileDialog.isReady()) {
                createNewFileDialog.release();
            } else {
                try {
                    createNewFileDialog.dialog.show();
                } catch (Exception ignored) {
                    createNewFileDialog.release();
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Shows PropertyDialog for the selection when its first item has properties, else for the
     * current folder alone when that has them. Otherwise it does nothing, and show failures are
     * swallowed.
     */
    public final void showProperties() {
        MainViewModel brw = browser;
        final MainActivity a = activity;
        if (!isActivityAlive(a)) {
            return;
        }

        final List<FileNode> fs = getSelectedNodes();

        // With a selection whose first item has properties, they cover the whole selection, as on
        // the classic layout. Otherwise the current folder is shown alone, if it has properties.
        if (fs.size() > 0 && fs.get(0) != null && fs.get(0).hasProperties) {
            try {
                PropertyDialog propertiesDialog = new PropertyDialog(a, fs, null);
                propertiesDialog.fileOpener = brw;
                propertiesDialog.show6();
            } catch (Exception ignored) {
            }
            return;
        }

        FileNode curNode = null;
        try {
            curNode = (brw != null) ? brw.currentNode : null;
        } catch (Exception ignored) {
        }
        if (curNode == null || !curNode.hasProperties) {
            return;
        }

        ArrayList<FileNode> fs2 = new ArrayList<>();
        fs2.add(curNode);
        try {
            PropertyDialog propertiesDialog = new PropertyDialog(a, fs2, null);
            propertiesDialog.fileOpener = brw;
            propertiesDialog.show6();
        } catch (Exception ignored) {
        }
    }

    /**
     * Only a single selected local image is applied. A non-local node gets a toast, with its own
     * message for SMB nodes; other exceptions, including an empty selection, show an error dialog.
     * The input stream is closed in finally whatever the result.
     */
    public final void setWallpaper() {
        InputStream inputStream = null;
        final MainActivity a = activity;

        if (!isActivityAlive(a)) {
            return;
        }

        try {

            FileNode node = getSelectedNode();

            if (!(node instanceof LocalFileNode)) {
                int errorResId = R.string.error_set_wallpaper_fail;
                if (node instanceof SmbFileNode) {
                    errorResId = R.string.smb_set_wallpaper_failed;
                }
                showToast(errorResId);
                return;
            }

            List<FileNode> targetList = getSelectedNodes();

            // A selection of more than one item, or a non-image, falls back to the generic failure
            // toast and opens no stream.
            if (targetList.size() == 1 && FileUtils.isImageFile(node)) {
                inputStream = node.openInput();
                WallpaperManager wm = WallpaperManager.getInstance(a);
                wm.setStream(inputStream);
                showToast(R.string.set_wallpaper_suc);
            } else {
                showToast(R.string.error_set_wallpaper_fail);
            }

        } catch (Exception e) {

            ErrorWithHint err = ErrorWithHint.of(getStringSafe(R.string.error_set_wallpaper_fail), e);

            if (isActivityAlive(a)) {
                ViewDialogUtils.showErrorDialog(a, err);
            }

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
     * Builds the sort dialog inside a do-while(false) so each missing piece can break out early.
     * The show block after it still runs whenever a dialog was created, so a bind failure shows
     * the dialog without rows wired up.
     */
    public final void showSortDialog() {
        MainActivity act = activity;
        if (!isActivityAlive(act)) {
            return;
        }
        MainViewModel brw = browser;
        final SortOptionsDialogListener channelOptionsDialogListener = new SortOptionsDialogListener();
        channelOptionsDialogListener.cancelled = false;
        channelOptionsDialogListener.activity = act;
        channelOptionsDialogListener.browser = brw;

        // Inflate the layout resource.
        do {
            MainActivity act2 = channelOptionsDialogListener.activity;
            if (act2 == null) {
                break;
            }
            channelOptionsDialogListener.dialog = ViewDialogUtils.createDialogWithoutTitle(act2, R.layout.dialog_phone_sort);
            final View v = ViewDialogUtils.getDialogContentView(channelOptionsDialogListener.dialog);

            if (v == null) {
                break;
            }
            SortDialogViews p;
            try {
                p = SortDialogViews.bind(v);
            } catch (Exception ignored) {
                break;
            }

            // The seven rows are read from the binding in a fixed order. The first gets the
            // listener directly and the other six through setClickListener.
            final LinearLayout nameRow = channelOptionsDialogListener.nameRow = (LinearLayout) p.sortNameAZ;
            channelOptionsDialogListener.dateRow = (LinearLayout) p.sortNameZA;
            channelOptionsDialogListener.sizeRow = (LinearLayout) p.sortTimeNewOld;
            channelOptionsDialogListener.typeRow = (LinearLayout) p.sortTimeOldNew;
            channelOptionsDialogListener.ascRow = (LinearLayout) p.sortSizeBigSmall;
            channelOptionsDialogListener.descRow = (LinearLayout) p.sortSizeSmallBig;
            channelOptionsDialogListener.extraRow = (LinearLayout) p.sortType;
            nameRow.setOnClickListener(channelOptionsDialogListener);
            channelOptionsDialogListener.setClickListener(channelOptionsDialogListener.dateRow);
            channelOptionsDialogListener.setClickListener(channelOptionsDialogListener.sizeRow);
            channelOptionsDialogListener.setClickListener(channelOptionsDialogListener.typeRow);
            channelOptionsDialogListener.setClickListener(channelOptionsDialogListener.ascRow);
            channelOptionsDialogListener.setClickListener(channelOptionsDialogListener.descRow);
            channelOptionsDialogListener.setClickListener(channelOptionsDialogListener.extraRow);
            final Dialog dialog = channelOptionsDialogListener.dialog;
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(true);
                channelOptionsDialogListener.dialog.setOnDismissListener(channelOptionsDialogListener);
                channelOptionsDialogListener.dialog.setOnCancelListener(channelOptionsDialogListener);
            }

            FileNode fileInfo;
            ActivityHandler mainActivityBrowser = channelOptionsDialogListener.browser;
            if (mainActivityBrowser != null) {
                fileInfo = mainActivityBrowser.currentNode;
            } else {
                fileInfo = null;
            }
            Integer pathDepth = null;
            if (fileInfo != null) {
                try {
                    pathDepth = fileInfo.depth;
                } catch (Exception ignored) {}
            }
            // Initialize the selected row
            int mode;
            SortField type;
            // Global sort preferences apply unless the current node is an AlbumNode, or a
            // CategoryIndexItem deeper or shallower than depth 1. Those nodes use per-depth
            // preferences. A null depth always uses the global ones.
            if (pathDepth == null || !(fileInfo instanceof AlbumNode) && (!(fileInfo instanceof CategoryIndexItem) || pathDepth == 1)) {
                Collator collator = FileSorter.collator;
                mode = FileSorter.loadSortMode(FileManagerApplication.instance);
                type = FileSorter.loadSortType(FileManagerApplication.instance);
            } else {
                mode = FileSorter.loadSortModeFor(channelOptionsDialogListener.activity, pathDepth);
                type = FileSorter.loadSortTypeFor(channelOptionsDialogListener.activity, pathDepth);
            }
            // Mode 0 or a null type skips row checking and focus setup, but the dialog is still
            // shown.
            if (mode == 0 || type == null) {
                break;
            }
            // Mode 1 maps ordinals 0 to 3 onto rows; the other mode maps only 0 to 2, so ordinal 3
            // there leaves no row checked and selectedView stays unset.
            if (mode == 1) {
                int mt = type.ordinal();
                switch (mt) {
                    case 0: // Name a -> z
                        channelOptionsDialogListener.selectItem(channelOptionsDialogListener.nameRow, R.id.sort_name_a_z_check);
                        break;
                    case 1: // Size small -> big
                        channelOptionsDialogListener.selectItem(channelOptionsDialogListener.descRow, R.id.sort_size_small_big_check);
                        break;
                    case 2: // Time old -> new
                        channelOptionsDialogListener.selectItem(channelOptionsDialogListener.typeRow, R.id.sort_time_old_new_check);
                        break;
                    case 3: // Type
                        channelOptionsDialogListener.selectItem(channelOptionsDialogListener.extraRow, R.id.sort_type_check);
                        break;
                    default: break;
                }
            } else {
                int mt = type.ordinal();
                switch (mt) {
                    case 0: // Name z -> a
                        channelOptionsDialogListener.selectItem(channelOptionsDialogListener.dateRow, R.id.sort_name_z_a_check);
                        break;
                    case 1: // Size big -> small
                        channelOptionsDialogListener.selectItem(channelOptionsDialogListener.ascRow, R.id.sort_size_big_small_check);
                        break;
                    case 2: // Time new -> old
                        channelOptionsDialogListener.selectItem(channelOptionsDialogListener.sizeRow, R.id.sort_time_new_old_check);
                        break;
                    default: break;
                }
            }
            final Dialog t = channelOptionsDialogListener.dialog;
            // All seven rows are added in binding order, with the checked row as default focus,
            // and the built group is kept as buttonGroup.
            final DialogBuilder c = new DialogBuilder(t);

            c.addView(channelOptionsDialogListener.nameRow);
            c.addView(channelOptionsDialogListener.dateRow);
            c.addView(channelOptionsDialogListener.sizeRow);
            c.addView(channelOptionsDialogListener.typeRow);
            c.addView(channelOptionsDialogListener.ascRow);
            c.addView(channelOptionsDialogListener.descRow);
            c.addView(channelOptionsDialogListener.extraRow);
            c.defaultFocus = channelOptionsDialogListener.selectedView;
            channelOptionsDialogListener.buttonGroup = c.build();
        } while (false);

        try {
            d:
            {
                if (null == channelOptionsDialogListener.dialog) {
                    break d;
                }
                // Looks the activity up again through ActivityUtils before showing. Focus moves to
                // the checked row after show, because the window has to exist first.
                boolean isShowSortDialog = ActivityUtils.isAlive(ActivityUtils.findActivity(channelOptionsDialogListener.activity));
                if (!isShowSortDialog) {
                    break d; // Activity is not alive.
                }
                channelOptionsDialogListener.dialog.show();
                View selected = channelOptionsDialogListener.selectedView;
                if (selected != null) {
                    selected.requestFocus();
                }
            }
        } catch (Exception ignored) {
        }
    }

}
