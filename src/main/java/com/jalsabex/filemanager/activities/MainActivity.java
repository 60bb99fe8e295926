/*
 * Runs the file manager's main screen. Once the layout is inflated, it builds the list model
 * (ListSelectionController), the browser model (MainViewModel), the panel and preview controller,
 * and a BackHandler that shares all three. It then picks a fragment mode and shows that fragment.
 * The browser model reports loads, status changes and failures back to this activity, which
 * updates the list model and then calls notifyFragment() so the visible BaseFragment redraws; some
 * callbacks are also forwarded to the fragment held in activeListener. It also turns VIEW intents
 * into file paths, routes activity results for copy targets, extract targets and storage tree
 * grants, and handles back, Escape and TV D-pad keys, with most failures swallowed so a failing
 * step just ends its method early.
 */
package com.jalsabex.filemanager.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.a;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.phone.rx.RxBus;
import com.jalsabex.phone.views.PhoneToolBar;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.MessageText;
import unnamed.ActivityRegistry;
import unnamed.ActivityState;
import unnamed.AlertDialogWrapper;
import unnamed.AppUtils;
import unnamed.AuthState;
import unnamed.TaskProgressController;
import unnamed.BaseFragment;
import unnamed.CacheListener;
import unnamed.CompressTask;
import unnamed.ConnectDialog;
import unnamed.DecompressProgressDialog;
import unnamed.DelayedAction;
import unnamed.DelayedInsetsRunnable;
import unnamed.DisplayUtils;
import unnamed.DisplayUtils2;
import unnamed.ErrorResult;
import unnamed.ErrorSymbol;
import unnamed.EventConsumer;
import unnamed.FileContentFragment;
import unnamed.FileBrowser;
import unnamed.FileNode;
import unnamed.FileOpenEvent;
import unnamed.FileHistory;
import unnamed.FileUtils;
import unnamed.HostActivity;
import unnamed.UndoAction;
import unnamed.InsetsListener;
import unnamed.IntentFactory;
import unnamed.Intents;
import unnamed.LayoutRunnable;
import unnamed.ListSelectionController;
import unnamed.LoadingDialogFragment;
import unnamed.LocalFileNode;
import unnamed.MediaStoreUtils;
import unnamed.MediaUtil;
import unnamed.BackHandler;
import unnamed.Clipboard;
import unnamed.MultiHandler;
import unnamed.ObjectUtils;
import unnamed.PhoneHomeFragment;
import unnamed.PlaceholderItem;
import unnamed.PopupMenu2;
import unnamed.PreviewController;
import unnamed.RelayoutRunnable;
import unnamed.SmbServerFinder;
import unnamed.ResultListener2;
import unnamed.SafFile;
import unnamed.SavePositionRunnable;
import unnamed.SearchHost;
import unnamed.SelectionController;
import unnamed.SerialTaskRunner;
import unnamed.ServerNode;
import unnamed.ServiceConnectionState;
import unnamed.SizeChangeRunnable;
import unnamed.SmbFileNode;
import unnamed.SmbServerStore;
import unnamed.SpaceUpdateRunnable;
import unnamed.SplashScreenHelper;
import unnamed.StartupAction;
import unnamed.StartupCallback;
import unnamed.StatusListener;
import unnamed.StoragePaths;
import unnamed.StreamAdapter;
import unnamed.MainViewModel;
import unnamed.TelevisionMainFragment;
import unnamed.ThumbnailQueue;
import unnamed.UiRunnable;
import unnamed.UndoManager;
import unnamed.ViewDialogUtils;
import unnamed.VirtualRootItem;
import unnamed.WindowInsetsHelper;

/**
 * initialize() registers this activity with the browser model as its loadListener, statusListener
 * and progressListener, so the callback methods below are where model events arrive.
 */
public class MainActivity extends HostActivity
        implements StatusListener, AuthState, ResultListener2, CacheListener {

    public static final int DEFAULT_MODE = 0;

    /**
     * Built in initialize() and nulled in onDestroy(). Its viewController is cast to
     * PreviewController wherever it is used, and stays null when container_root was not found.
     */
    public SelectionController panelManager;
    /**
     * Shares fileListModel, browser and panelManager with this activity. It also holds the running
     * compress and decompress tasks and the pendingEvent that is replayed after a storage grant.
     */
    public BackHandler fileController;
    /**
     * Popup dismissed by cancelPendingTask() on back, pause, configuration change and destroy.
     */
    public PopupMenu2 pendingTask;
    /**
     * On a configuration change, this dialog's decor is asked to lay out again if it is still
     * showing; otherwise the reference is dropped.
     */
    public AlertDialogWrapper dialog;
    /**
     * Created lazily by updateThumbnails(), paused whenever thumbnails are not wanted, and
     * released and nulled in onDestroy().
     */
    public ThumbnailQueue thumbnailLoader;
    /**
     * True only between onResume() and onPause(); updateThumbnails() queues work only while it is
     * set.
     */
    public boolean resumed;
    /**
     * Carries UndoManager.isRecentlyActive() across a reopened storage picker. It is cleared by
     * clearState() and once a grant is handled.
     */
    public boolean skipReload;
    /**
     * The decor view that layoutRunnable was posted to, kept so its callbacks can be removed from
     * that same view later.
     */
    public View decorView;
    /**
     * These four values are passed unchanged to PhoneHomeFragment.applyInsets() by
     * updateFragmentBounds() while mode 3 is current.
     */
    public int rectLeft;
    public int rectTop;
    public int rectRight;
    public int rectBottom;
    /**
     * Found in initLayout() and colored by updateScrimColors(); both scrims stay null before the
     * layout exists or when container_root is missing.
     */
    public View statusBarScrim;
    public View navigationBarScrim;
    /**
     * Path taken from the launching or newest intent, or from saved state. resetPendingState()
     * compares it with the browser's directory.
     */
    public String currentPath;
    /**
     * Mirrors the RETURN_TO_FILE_TRANSFER_ON_BACK extra. While it is set and the browser is still
     * at currentPath, back closes the activity.
     */
    public boolean returnToFileTransfer;
    /**
     * Starts at 0, so the first back press always falls outside the 2000 ms window and only shows
     * the exit toast.
     */
    public long lastBackPressTime;
    /**
     * Fragment that receives forwarded status callbacks. onFilesUpdated() sets it, and
     * onFileFailed() and detachListeners() clear it after one use.
     */
    public StatusListener activeListener;
    /**
     * Set by onItemsChanged() and taken and cleared by onComplete(), so the dismiss call reaches
     * the fragment that saw the load.
     */
    public BaseFragment currentFragment;
    public LoadingDialogFragment dialogFragment;
    public long lastErrorTime;
    public long lastRetryTime;
    public boolean hasFailed;
    /**
     * Volatile, so a value written by setBusy() is visible to a thread that reads it through
     * isBusy().
     */
    public volatile boolean busy;
    /**
     * Browser model; its currentDir is the entry the list model currently describes.
     */
    public MainViewModel browser;
    public ListSelectionController fileListModel;
    /**
     * Tracks the allowed fragment modes, the default and current mode, and the fragment built for
     * each mode.
     */
    public final ActivityState fragmentRegistry;
    /**
     * Flipped once by initLayout() so the layout is inflated and initialize() runs only once, even
     * if initLayout() is called again.
     */
    public final AtomicBoolean layoutInflated;
    /**
     * Main-looper handler handed to ThumbnailQueue.
     */
    public final Handler mainHandler;
    /**
     * Starts at 1 and is replaced by MediaUtil.getDeviceTier() in onCreate() and
     * onConfigurationChanged(). Tier 3 sets isTvMode and night style 2, tier 2 gives a white
     * status scrim and fragment mode 1, and other tiers use the phone toolbar color.
     */
    public int layoutMode;
    /**
     * Posted to the decor view twice on each configuration change; onConfigurationChanged() and
     * onDestroy() remove it from the previous decor.
     */
    public final DelayedInsetsRunnable layoutRunnable;
    public boolean isTvMode;
    /**
     * TaskProgressController entries. stopAllTasks() and onDestroy() walk a copy of this list so
     * it can change while they loop.
     */
    public final ArrayList backgroundTasks;
    public long lastRefreshTime;

    /**
     * Default and current modes start at -1 to mark that none is chosen yet; initialize() switches
     * fragments only when currentMode differs from the chosen mode.
     */
    public MainActivity() {
        ActivityState state = new ActivityState();
        state.modes = new LinkedHashSet<>();
        state.fragments = new HashMap<>();
        state.defaultMode = -1;
        state.currentMode = -1;
        fragmentRegistry = state;
        layoutInflated = new AtomicBoolean(false);
        mainHandler = new Handler(Looper.getMainLooper());
        layoutMode = 1;
        layoutRunnable = new DelayedInsetsRunnable(7, this);
        isTvMode = false;
        backgroundTasks = new ArrayList<>();
        lastRefreshTime = 0L;
    }

    /**
     * Removes trailing separators, then canonicalizes only absolute paths, so "/a/./b/" becomes
     * "/a/b" with links resolved. Relative or empty input comes back only stripped, and any
     * exception returns the argument exactly as given.
     */
    public static String normalizePath(String path) {
        try {
            String normalized = FileUtils.stripTrailingSlashes(path);
            if (!TextUtils.isEmpty(normalized) && normalized.startsWith(File.separator)) {
                return new File(normalized).getCanonicalPath();
            }
            return normalized;
        } catch (Exception e) {
            return path;
        }
    }

    /**
     * Gives a comparable key only for SMB paths: the URL is normalized, rebuilt and stripped of
     * its trailing separator. Local and empty paths and failures give null, which makes
     * insertItem() fall back to list.contains().
     */
    public static String getItemPath(FileNode entry) {
        try {
            if (entry == null || TextUtils.isEmpty(entry.getPathString())) {
                return null;
            }
            String path = entry.getPathString();
            if (FileUtils.isSmbPath(path)) {
                String normalized = SmbServerStore.buildSmbUrl(SmbServerStore.normalizeUrl(path));
                if (!TextUtils.isEmpty(normalized)) {
                    return FileUtils.removeTrailingSeparator(normalized);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Maps a content URI from this app's own FileProvider back to a file path. The first path
     * segment picks the root directory, the remaining segments are joined below it, and the result
     * is accepted only if its canonical form stays under that root.
     */
    public static String resolveFileProviderUri(Activity activity, Uri uri) {
        if (activity == null) return null;
        String authority = activity.getPackageName() + ".FileProvider";
        // URIs from any other authority are not handled here and give null.
        if (!TextUtils.equals(authority, uri.getAuthority())) return null;
        List<String> segments = uri.getPathSegments();
        // At least a root name and one name under it are needed; a URI naming only a root gives
        // null.
        if (segments == null || segments.size() < 2) return null;

        String root = segments.get(0);
        File base = null;
        // The application context is preferred; the activity itself is used only when that context
        // is null.
        Context ctx = activity.getApplicationContext() != null ? activity.getApplicationContext() : activity;

        // Each known root name selects a directory. An unknown name, or a directory the system
        // returns as null (such as missing external storage), ends with null below.
        if ("storage_root".equals(root)) base = new File(File.separator + "storage");
        else if ("files".equals(root)) base = ctx.getFilesDir();
        else if ("cache".equals(root)) base = ctx.getCacheDir();
        else if ("external".equals(root)) base = Environment.getExternalStorageDirectory();
        else if ("external_file_path".equals(root)) base = ctx.getExternalFilesDir(null);
        else if ("external_cache_path".equals(root)) base = ctx.getExternalCacheDir();
        if (base == null) return null;

        File target = base;
        // With segments [files, docs, a.txt], target becomes getFilesDir()/docs/a.txt.
        for (int i = 1; i < segments.size(); i++) {
            target = new File(target, segments.get(i));
        }
        try {
            // Canonicalizing folds ".." before the prefix check, so files/../../x resolves outside
            // getFilesDir() and is rejected. Requiring the separator after the base also rejects a
            // sibling such as files2.
            String resolved = target.getCanonicalPath();
            String baseCanonical = base.getCanonicalPath();
            // Only paths inside the provider root are accepted
            if (resolved.equals(baseCanonical) || resolved.startsWith(baseCanonical + File.separator)) {
                return resolved;
            }
            return null;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Only VIEW intents carry a path. A file: URI gives its path, a content: URI is resolved
     * through this app's FileProvider (only when the return-to-transfer extra is set) or
     * MediaStore, and any other scheme gives the raw data string. Anything that fails gives null.
     */
    public static String getPathFromIntent(FragmentActivity activity, Intent intent) {
        if (intent == null) return null;
        try {
            if (!"android.intent.action.VIEW".equals(intent.getAction())) return null;
            Uri uri = intent.getData();
            if (uri == null) return null;

            String scheme = uri.getScheme();
            if ("file".equals(scheme)) return uri.getPath();
            if ("content".equals(scheme)) {
                boolean returnToFileBack;
                try {
                    returnToFileBack = intent.getBooleanExtra(
                            "com.jalsabex.filemanager.RETURN_TO_FILE_TRANSFER_ON_BACK", false);
                } catch (Exception ignored) {
                    returnToFileBack = false;
                }
                // The FileProvider lookup is attempted only for launches that ask to return to
                // file transfer; other content URIs go straight to MediaStore.
                String path = returnToFileBack ? resolveFileProviderUri(activity, uri) : null;
                if (!TextUtils.isEmpty(path) && !path.startsWith("content:") && !path.startsWith("file:")) {
                    return path;
                }

                path = null;
                if (activity != null) {
                    // A null activity skips the MediaStore lookup, so the result is null.
                    path = MediaStoreUtils.getPathFromUri(activity, uri);
                }
                // A lookup that only produced another content: or file: URI counts as unresolved
                // and gives null.
                boolean hasResolved = !TextUtils.isEmpty(path) && !path.startsWith("content:") && !path.startsWith("file:");
                if (!hasResolved) return null;
                return path;
            }

            // Any other scheme is passed through whole for FileNode.fromPath() to interpret.
            return intent.getDataString();
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public final void openLocation(String path) {
        // Nothing opens on a finishing activity, before initialize() has built fileController, or
        // for an empty path.
        if (!isActive() || fileController == null || TextUtils.isEmpty(path)) return;
        try {
            // The dialog receives fileController and the raw path; any failure to build or show it
            // is dropped silently.
            ConnectDialog dialog = new ConnectDialog(this, fileController, null, path, false);
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 returns a copy or compress target, code 1 an extract target, and code 2 a
        // document-tree grant; any other code is ignored.
        switch (requestCode) {
            case 0: {
                // A cancelled picker with no data is ignored entirely, even by a visible
                // FileBrowser.
                if (data == null) return;
                BaseFragment fragment = getCurrentFragment();
                // A visible FileBrowser takes the whole result. fileController is only the
                // fallback for other fragments.
                if (fragment instanceof FileBrowser) {
                    try {
                        ((FileBrowser) fragment).onCopyTargetResult(data, resultCode);
                    } catch (Exception ignored) {
                    }
                    return;
                }
                // ret_dir_path is the directory picked for the compress output. It goes to the
                // compress task only while that task is still running; a finished task is cleared
                // instead.
                if (resultCode == RESULT_OK && fileController != null) {
                    try {
                        String returnDir = data.getStringExtra("ret_dir_path");
                        BackHandler handler = fileController;
                        CompressTask task = handler.compressTask;
                        if (task == null || !task.isRunning()) {
                            handler.compressTask = null;
                            return;
                        }
                        handler.compressTask.setTargetDir(returnDir);
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            case 1: {
                if (resultCode == RESULT_OK && data != null) {
                    try {
                        String returnDir = data.getStringExtra("ret_dir_path");
                        // The dialog registered in DecompressProgressDialog.current takes
                        // precedence. reference.get() can be null, and a dialog without
                        // progressDialog or no longer running is skipped, so the FileBrowser or
                        // fileController paths below handle the result.
                        Reference reference = DecompressProgressDialog.current;
                        DecompressProgressDialog dialog = reference == null
                                ? null : (DecompressProgressDialog) reference.get();
                        if (dialog != null && dialog.progressDialog != null && dialog.isRunning()) {
                            dialog.setTargetDir(returnDir);
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                }

                BaseFragment fragment = getCurrentFragment();
                if (fragment instanceof FileBrowser) {
                    try {
                        ((FileBrowser) fragment).onExtractTargetResult(data, resultCode);
                    } catch (Exception ignored) {
                    }
                    return;
                }
                // Same rule as request code 0, applied to the handler's decompress task: a stopped
                // task is cleared and a running one gets the picked directory.
                if (resultCode == RESULT_OK && data != null && fileController != null) {
                    try {
                        String returnDir = data.getStringExtra("ret_dir_path");
                        BackHandler handler = fileController;
                        DecompressProgressDialog extractDialog = handler.decompressTask;
                        if (extractDialog == null || !extractDialog.isRunning()) {
                            handler.decompressTask = null;
                            return;
                        }
                        handler.decompressTask.setTargetDir(returnDir);
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            case 2: {
                // Any non-OK result ends the grant flow: pending undo work is discarded, callbacks
                // are cleared and a failure toast is shown.
                BaseFragment activeFragment = getCurrentFragment();
                if (resultCode != RESULT_OK) {
                    clearState();
                    showToast(R.string.error_auth_failed);
                    return;
                }

                // An OK result with no tree URI is treated the same as a refusal.
                Uri treeUri = data != null ? data.getData() : null;
                if (treeUri == null) {
                    clearState();
                    showToast(R.string.error_auth_failed);
                    return;
                }

                // A tree without a volume id is not an SD card root, so the picker is opened again
                // with the same request code. Cancellation is folded into skipReload before
                // resetTimer(), so the later clearState() still sees it.
                if (TextUtils.isEmpty(IntentFactory.getVolumeId(treeUri))) {
                    showToast(R.string.error_permission_grant_should_be_sd_root);
                    try {
                        // The SD-card root is requested again under the same code 2; if launching
                        // the picker throws, the pending state is cleared as on a refusal.
                        if (requestDocumentAccess(IntentFactory.getSdCardRoot(), 2)) {
                            skipReload = skipReload || UndoManager.isRecentlyActive();
                            UndoManager.resetTimer();
                        }
                    } catch (Exception ignored) {
                        clearState();
                    }
                    return;
                }

                // A FileBrowser takes the grant itself; skipReload is reset in finally even if
                // that call throws.
                if (activeFragment instanceof FileBrowser) {
                    try {
                        ((FileBrowser) activeFragment).onSafPermissionResult(data, resultCode);
                    } catch (Exception ignored) {
                    } finally {
                        skipReload = false;
                    }
                    return;
                }

                // Without the models or a current directory there is nothing to grant access for,
                // so the pending state is dropped.
                if (browser == null || fileController == null) {
                    clearState();
                    return;
                }

                FileNode file = getCurrentFile();
                if (file == null) {
                    clearState();
                    return;
                }

                try {
                    String documentId = null;
                    try {
                        documentId = DocumentsContract.getTreeDocumentId(treeUri);
                    } catch (Exception ignored) {
                    }

                    // The tree's document id and the current directory's path give the folder the
                    // grant is stored for.
                    String folderPath = SafFile.resolveVolumePath(documentId, file.getPathString());
                    // Keeps only the two lowest flag bits, Android's read and write URI grant
                    // flags, before asking for the permission to be kept.
                    int flags = data == null ? 0 : data.getFlags();
                    if (!SafFile.takePermission(treeUri, flags & 3)) {
                        clearState();
                        showToast(R.string.error_auth_failed);
                        return;
                    }

                    // The tree is recorded in the application-wide store so later operations on
                    // that volume can find it.
                    ObjectUtils.saveDocumentTree(FileManagerApplication.instance, documentId, folderPath);
                    // The current directory refreshes its access only if it is a local node on the
                    // SD card that still needs document access.
                    if (file instanceof LocalFileNode) {
                        String parentPath = file.path;
                        if (Intents.isOnSdCard(parentPath) && SafFile.needsDocumentAccess(parentPath)) {
                            try {
                                ((LocalFileNode) file).refreshAccess();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    BackHandler handler = fileController;
                    if (handler != null) {
                        try {
                            // Clipboard items on the SD card get the same refresh, so a paste
                            // started before the grant can use it; other items are skipped.
                            ArrayList clipboardItems = Clipboard.getItems();
                            for (Object clipboardItem : clipboardItems) {
                                FileNode item = (FileNode) clipboardItem;
                                if (!(item instanceof LocalFileNode)) {
                                    continue;
                                }
                                String parentPath = item.path;
                                if (!Intents.isOnSdCard(parentPath) || !SafFile.needsDocumentAccess(parentPath)) {
                                    continue;
                                }
                                try {
                                    ((LocalFileNode) item).refreshAccess();
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    // The browser's current entry is cleared and the fragment is notified with the
                    // saved directory.
                    browser.setCurrent(null, false);
                    notifyFragment(file);
                } catch (Exception ignored) {
                    clearState();
                    return;
                }

                // The pending event is taken and cleared before anything runs, so it can run at
                // most once. A queued UndoManager initializer takes precedence: when one is polled
                // and runs, the event is dropped. If initialize() throws, that initializer is
                // put back on the redo stack and the event still runs.
                BackHandler handler = fileController;
                MessageText pendingEvent = handler.pendingEvent;
                handler.pendingEvent = null;
                UndoAction pendingInitializer = null;
                resumePending:
                {
                    try {
                        UndoManager.resetTimer();
                        synchronized (UndoManager.class) {
                            if (!UndoManager.isRecentlyActive()) {
                                pendingInitializer = UndoManager.popRedo();
                            }
                        }
                        if (pendingInitializer != null) {
                            pendingInitializer.initialize(this);
                            break resumePending;
                        }
                    } catch (Exception ignored) {
                        UndoManager.recordRedo(pendingInitializer);
                    }

                    if (pendingEvent != null) {
                        try {
                            fileController.onResult(pendingEvent);
                        } catch (Exception ignored) {
                        }
                    }
                }

                // Reached after either the initializer or the event ran, so the picker flag is
                // cleared whichever branch was taken.
                skipReload = false;
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onFileOperationDone(int statusCode, String sourcePath, ArrayList result) {
        // Only results for the session shown as the current VirtualRootItem are applied; see
        // isCurrentPath().
        if (!isReady() || !isCurrentPath(sourcePath)) return;
        try {
            ListSelectionController model = fileListModel;
            // The result entries are appended after the existing rows.
            model.insertItems(model.getItemCount(), result);
            // The fragment is notified here only when no listener is set; otherwise the listener
            // receives the callback below instead.
            if (activeListener == null) {
                notifyFragment(browser.currentDir);
            }
        } catch (Exception ignored) {
            return;
        }
        StatusListener listener = activeListener;
        if (listener == null) return;
        try {
            listener.onFileOperationDone(statusCode, sourcePath, result);
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds one entry unless it is already listed and returns whether it was added. SMB entries are
     * matched by their normalized URL; other entries by list.contains(). A matched SMB duplicate
     * is merged into the listed one instead of being added.
     */
    public final boolean insertItem(FileNode entry, boolean atFront) {
        if (entry == null || fileListModel == null) return false;
        String itemPath = getItemPath(entry);
        boolean existsInList = false;
        if (!TextUtils.isEmpty(itemPath)) {
            List<FileNode> list = null;
            try {
                list = fileListModel.items;
            } catch (Exception ignored) {
            }
            if (list != null) {
                for (FileNode item : list) {
                    if (itemPath.equals(getItemPath(item))) {
                        existsInList = true;
                        // Merging ORs the userDefined and saved flags. The name is taken from the
                        // new entry only when it is user defined and not empty, so a saved server
                        // listed before a discovered one keeps its own name.
                        if (item instanceof SmbFileNode && entry instanceof SmbFileNode) {
                            SmbFileNode existing = (SmbFileNode) item;
                            SmbFileNode added = (SmbFileNode) entry;
                            existing.userDefined = existing.userDefined || added.userDefined;
                            existing.saved = existing.saved || added.saved;
                            if (added.userDefined && !TextUtils.isEmpty(added.name)) {
                                existing.name = added.name;
                            }
                        }
                        break;
                    }
                }
            }
        } else {
            List<FileNode> list = null;
            try {
                list = fileListModel.items;
            } catch (Exception ignored) {
            }
            if (list != null) {
                try {
                    // Depends on FileNode.equals(); a contains() failure leaves existsInList
                    // false, so the entry is added.
                    existsInList = list.contains(entry);
                } catch (Exception ignored) {
                }
            }
        }

        // Null entries, a missing model and duplicates all return false, so callers cannot tell
        // these cases apart.
        if (existsInList) return false;
        try {
            ListSelectionController model = fileListModel;
            // A front insert that succeeds is followed by clear() and notifyChanged(); a failed
            // insert skips both, but the method still returns true.
            if (atFront) {
                if (model.insertItems(0, Collections.singletonList(entry))) {
                    model.clear();
                    model.notifyChanged();
                }
            } else {
                // Appends at getItemCount(), after every current row.
                model.insertItems(model.getItemCount(), Collections.singletonList(entry));
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public final boolean isBusy() {
        return busy;
    }

    /**
     * Copies the batch before inserting, so the caller's list can change meanwhile. Null or empty
     * input does nothing.
     */
    public final void addItems(ArrayList<FileNode> items, boolean reverse) {
        ArrayList<FileNode> list;
        try {
            if (items == null || items.isEmpty()) return;
            list = new ArrayList<>(items);
        } catch (Exception ignored) {
            return;
        }
        // Each item is inserted at the front, last first; for A, B, C the calls run C, B, A, which
        // leaves the batch at the top in its original order.
        if (reverse) {
            for (int i = list.size() - 1; i >= 0; i--) {
                insertItem(list.get(i), true);
            }
        } else {
            for (FileNode item : list) {
                insertItem(item, false);
            }
        }
    }

    /**
     * Both scrims are black in TV mode. Otherwise the status scrim is white for layout mode 2 and
     * toolbar-colored for other modes, and the navigation scrim uses its drawable.
     */
    public final void updateScrimColors() {
        if (statusBarScrim != null) {
            int color = isTvMode ? android.R.color.black
                    : layoutMode == 2 ? R.color.color_white_bg : R.color.phone_toolbar_surface;
            statusBarScrim.setBackgroundColor(getColor(color));
        }
        if (navigationBarScrim != null) {
            if (isTvMode) {
                navigationBarScrim.setBackgroundColor(getColor(android.R.color.black));
            } else {
                navigationBarScrim.setBackgroundResource(R.drawable.system_bar_navigation_scrim);
            }
        }
    }

    @Override
    public final void onFilesUpdated(String sourcePath, ArrayList updatedFiles) {
        // Same session filter as onFileOperationDone().
        if (!isReady() || !isCurrentPath(sourcePath)) return;
        try {
            // The list is reset and the fragment is notified before the forwarded call, so the
            // listener sees the refreshed state.
            fileListModel.clear();
            fileListModel.notifyChanged();
            notifyFragment(browser.currentDir);
        } catch (Exception ignored) {
            return;
        }
        BaseFragment fragment = getCurrentFragment();
        // The visible fragment becomes activeListener only if it implements StatusListener;
        // otherwise a stale listener is dropped.
        if (fragment instanceof StatusListener) {
            activeListener = (StatusListener) fragment;
            try {
                activeListener.onFilesUpdated(sourcePath, updatedFiles);
            } catch (Exception ignored) {
            }
        } else {
            activeListener = null;
        }
    }

    /**
     * Insets reach the home fragment only while mode 3 is current and its fragment is a
     * PhoneHomeFragment.
     */
    public final void updateFragmentBounds() {
        ActivityState registry = fragmentRegistry;
        if (registry != null && registry.currentMode == 3) {
            BaseFragment fragment = registry.getFragment(3);
            if (fragment instanceof PhoneHomeFragment) {
                ((PhoneHomeFragment) fragment).applyInsets(rectLeft, rectTop, rectRight, rectBottom);
            }
        }
    }

    /**
     * Names of the items listed in the shown folder, for duplicate-name checks: the classic page's
     * rows, else the phone list's; null when none are listed.
     */
    public final ArrayList getFileList() {
        BaseFragment fragment = getCurrentFragment();
        if (fragment instanceof FileBrowser) {
            FileContentFragment page = ((FileBrowser) fragment).currentPage;
            ArrayList names = new ArrayList();
            if (page != null) {
                for (Object item : page.getListItems()) {
                    if (item instanceof FileNode && !(item instanceof PlaceholderItem)) {
                        names.add(((FileNode) item).getName2());
                    }
                }
            }
            return names.isEmpty() ? null : names;
        }
        return fileListModel == null ? null : fileListModel.getItemKeys();
    }

    /**
     * True only while the activity is alive and initialize() has built both the list model and the
     * browser model; most callbacks check this first.
     */
    public final boolean isReady() {
        return isActive() && fileListModel != null && browser != null;
    }

    /**
     * Drops the handler's pending event and the classic page's queued action and selection, so
     * nothing replays after an aborted grant.
     */
    public final void clearCallbacks() {
        if (fileController != null) {
            fileController.pendingEvent = null;
        }
        BaseFragment fragment = getCurrentFragment();
        if (fragment instanceof FileBrowser) {
            try {
                FileContentFragment page = ((FileBrowser) fragment).currentPage;
                if (page != null) {
                    page.actionRequest = null;
                    page.lastSelection = null;
                    page.pendingAction = null;
                }
            } catch (Exception ignored) {
            }
        }
    }

    public final void applyNavigationBarStyle() {
        // Layout tier 3 maps to night style 2; every other tier maps to 1.
        MediaUtil.applyNightMode(this, layoutMode == 3 ? 2 : 1);
    }

    @Override
    public final void onModeChanged(int mode) {
    }

    /**
     * Returns true, and consumes the flag, only when the activity was opened to return to file
     * transfer and the browser still shows the path it was opened with. Both sides are normalized
     * first, so "/a/b/" matches "/a/b".
     */
    public final boolean resetPendingState() {
        boolean shouldReset;
        if (returnToFileTransfer && !TextUtils.isEmpty(currentPath)) {
            boolean match = false;
            if (browser != null && browser.currentDir != null) {
                try {
                    match = TextUtils.equals(normalizePath(currentPath),
                            normalizePath(browser.currentDir.getPathString()));
                } catch (Exception ignored) {
                }
            }
            shouldReset = match;
        } else {
            shouldReset = false;
        }

        if (!shouldReset) return false;
        // Clearing the field and the intent extra makes this fire once; a later onNewIntent() can
        // set it again.
        returnToFileTransfer = false;

        try {
            Intent intent = getIntent();
            if (intent != null) {
                intent.removeExtra("com.jalsabex.filemanager.RETURN_TO_FILE_TRANSFER_ON_BACK");
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    public final void clearState() {
        try {
            // The discard is told whether a reload should be skipped; the finally block always
            // resets skipReload and the callbacks, even if the discard throws.
            UndoManager.discardPending(skipReload || UndoManager.isRecentlyActive());
        } catch (Exception ignored) {
        } finally {
            skipReload = false;
            clearCallbacks();
        }
    }

    @Override
    public final void onError(Exception error) {
        // Runs under the activity lock, the same lock clearAll() holds, so the two never
        // interleave their field resets.
        synchronized (this) {
            hasFailed = true;
            busy = false;
            try {
                ViewDialogUtils.showErrorDialog(this, error);
            } catch (Exception ignored) {
            }
            // Both timers return to 0 and the loading dialog closes after the error dialog is
            // shown.
            lastRetryTime = 0;
            lastErrorTime = 0;
            dismissLoadingDialog();
        }
    }

    /**
     * The field is nulled in finally, so a dismiss that throws still leaves no dialog referenced.
     */
    public final void dismissLoadingDialog() {
        DialogFragment fragment = dialogFragment;
        if (fragment == null) return;
        try {
            fragment.dismiss();
        } catch (Exception ignored) {
        } finally {
            dialogFragment = null;
        }
    }

    /**
     * Returns true only if a popup was present; back handling stops there.
     */
    public final boolean cancelPendingTask() {
        PopupMenu2 task = pendingTask;
        if (task == null) return false;
        try {
            task.dismiss(false);
        } catch (Exception ignored) {
        } finally {
            pendingTask = null;
        }
        return true;
    }

    /**
     * APK files go through FileHistory; everything else goes through Intents.openEntry().
     */
    @Override
    public final void openFile(String path) {
        if (!isActive() || TextUtils.isEmpty(path)) return;
        try {
            FileNode entry = FileNode.fromPath(path);
            if (entry == null) return;
            if (FileUtils.isApkFile(path)) {
                FileHistory.openItem(this, entry);
            } else {
                Intents.openEntry(this, entry);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A node sent by another app (a VIEW intent's path): a file is opened (openFile) and its folder
     * is returned to be shown; any other node is returned as it is.
     */
    public final FileNode openSent(FileNode node) {
        if (node == null || !node.exists || node.isDirectory()) {
            return node;
        }
        openFile(node.getPath());
        // The folder is taken from the file path with java.io.File, so a path with no parent gives
        // fromPath(null).
        return FileNode.fromPath(new File(node.getPath()).getParent());
    }

    /**
     * Returns the first non-hidden BaseFragment in the manager's list order, or null if none or if
     * the lookup throws.
     */
    public final BaseFragment getCurrentFragment() {
        List<Fragment> fragments;
        try {
            fragments = getSupportFragmentManager().getFragments();
            if (fragments == null) return null;
        } catch (Exception ignored) {
            return null;
        }
        for (Fragment frag : fragments) {
            if (frag != null && !frag.isHidden() && frag instanceof BaseFragment) {
                return (BaseFragment) frag;
            }
        }
        return null;
    }

    /**
     * Null until initialize() has built the browser.
     */
    public final FileNode getCurrentFile() {
        try {
            return browser == null ? null : browser.currentDir;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public final void onFileSelected(FileNode entry, String displayPath, List items, FileNode parent) {
        // A plain selection replaces the listing instead of appending to it.
        showFiles(entry, displayPath, items, parent, false);
    }

    @Override
    public final void refreshOnUiThread() {
        // The runnable is built before the activity check but posted only while the activity is
        // alive; runOnUiThread() runs it at once when already on the main thread.
        Runnable refreshTask = new UiRunnable(5, this);
        if (!isActive()) return;
        try {
            runOnUiThread(refreshTask);
        } catch (Exception ignored) {
        }
    }

    /**
     * Registers in ActivityRegistry at most once; the contains check runs under the registry lock.
     * fileListModel and browser are built before BackHandler because the handler takes both.
     * The fragment mode is then chosen, and the bus subscriptions follow the activity lifecycle.
     */
    public final void initialize() {
        // The registry lock makes the contains-then-add pair atomic, so a second call cannot add
        // this activity twice.
        try {
            ActivityRegistry registry = ActivityRegistry.getInstance();
            synchronized (registry) {
                if (!registry.activities.contains(this)) {
                    registry.activities.add(this);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            AppUtils.initLanguagePref();
        } catch (Exception ignored) {
        }

        // A VIEW path from the launching intent replaces currentPath; a launch with none keeps any
        // value restored in onCreate().
        String intentPath = getPathFromIntent(this, getIntent());
        if (!TextUtils.isEmpty(intentPath)) {
            currentPath = intentPath;
        }
        Intent launchIntent = getIntent();
        boolean returnFlag = false;
        if (launchIntent != null) {
            try {
                returnFlag = launchIntent.getBooleanExtra(
                        "com.jalsabex.filemanager.RETURN_TO_FILE_TRANSFER_ON_BACK", false);
            } catch (Exception ignored) {
            }
        }
        returnToFileTransfer = returnFlag;
        // The list model and browser model must exist before BackHandler is built, because it
        // takes both.
        fileListModel = new ListSelectionController();
        MainViewModel controller = new MainViewModel();
        controller.connectionState = new ServiceConnectionState();
        controller.taskRunner = new SerialTaskRunner();
        controller.activity = this;
        controller.loadListener = this;
        controller.statusListener = this;
        controller.progressListener = this;
        browser = controller;

        View container = findViewById(R.id.container_root);
        SelectionController panels = new SelectionController();
        panels.pendingModels = new HashSet<>();
        panels.activity = this;
        if (container != null) {
            // The preview controller exists only when container_root is present; later code checks
            // it for null.
            panels.viewController = new PreviewController(this, container);
        }
        panelManager = panels;

        BackHandler handler = new BackHandler();
        handler.adapter = fileListModel;
        handler.browser = browser;
        handler.categoryController = panels;
        handler.activity = this;
        fileController = handler;
        PreviewController preview = (PreviewController) panels.viewController;
        if (preview != null) {
            preview.actionListener = handler;
        }

        // TV uses mode 4 with mode 1 also allowed; devices with the org.chromium.arc feature or
        // layout mode 2 use mode 1; others use mode 3. Only the mode passed to addMode() can
        // become the default.
        if (isTvMode) {
            fragmentRegistry.addMode(4);
            fragmentRegistry.modes.add(1);
        } else if (getPackageManager().hasSystemFeature("org.chromium.arc")
                || layoutMode == 2) {
            fragmentRegistry.addMode(1);
        } else {
            fragmentRegistry.addMode(3);
        }

        ActivityState registry = fragmentRegistry;
        if (registry != null) {
            // The stored choice is read with the registry default as fallback. A stored mode this
            // device does not offer, such as 4 on a phone, falls back to the default.
            int selectedMode = ObjectUtils.getIntPref(registry.defaultMode, this, "FRAGMENT_TYPE_KEY");
            Set modes = registry.modes;
            if (!modes.contains(selectedMode)) {
                selectedMode = registry.defaultMode;
            }
            BaseFragment nextFragment = registry.getFragment(selectedMode);
            // Switching is skipped when no fragment exists for the mode or it is already current.
            if (nextFragment != null && registry.currentMode != selectedMode) {
                if (nextFragment instanceof FileBrowser) {
                    fileListFragment = (FileBrowser) nextFragment;
                }

                switchFragment:
                {
                    a transaction;
                    try {
                        transaction = new a(getSupportFragmentManager());
                    } catch (Exception ignored) {
                        break switchFragment;
                    }
                    // The old fragment's directory is handed to the new one, so a mode switch
                    // keeps the same folder open.
                    FileNode previousDir = null;
                    if (registry.currentFragment != null) {
                        try {
                            transaction.i(registry.currentFragment);
                            previousDir = registry.currentFragment.getCurrentDir();
                        } catch (Exception ignored) {
                            previousDir = null;
                        }
                    }
                    try {
                        // The initial directory is set before the transaction runs, so the
                        // fragment has it when it starts.
                        nextFragment.setInitialDir(previousDir);
                        if (!nextFragment.isAdded()) {
                            transaction.g(R.id.root, nextFragment, null, 1);
                            transaction.e(true, true);
                        } else {
                            transaction.l(nextFragment);
                            transaction.e(true, true);
                        }
                    } catch (Exception ignored) {
                        break switchFragment;
                    }

                    // Current fragment and mode are updated only after the transaction succeeds; a
                    // failure leaves them on the previous mode.
                    registry.currentFragment = nextFragment;
                    registry.currentMode = selectedMode;
                    // The choice is stored only when there is something to choose between; a
                    // device offering a single mode never writes the preference.
                    if (modes.size() > 1) {
                        try {
                            ObjectUtils.putIntPref(selectedMode, this, "FRAGMENT_TYPE_KEY");
                        } catch (Exception ignored) {
                        }
                    }

                    if (nextFragment instanceof SearchHost) {
                        try {
                            SearchHost host = (SearchHost) nextFragment;
                            if (fileController != null) {
                                // Thumbnails are paused for search hosts other than the phone home
                                // and TV fragments, which are the only ones updateThumbnails()
                                // feeds.
                                if (!(host instanceof PhoneHomeFragment) && !(host instanceof TelevisionMainFragment)) {
                                    ThumbnailQueue loader = thumbnailLoader;
                                    if (loader != null) {
                                        try {
                                            loader.pause();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                                // The handler reports back to the shown search host.
                                fileController.callback = host;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            // Runs even when no switch happened, so insets reach an already-current home fragment.
            updateFragmentBounds();
        }

        try {
            // Both subscriptions are tied to this activity's lifecycle through
            // subscribeWithLifecycle().
            RxBus.getInstance().subscribeWithLifecycle(this, ErrorResult.class,
                    new MultiHandler(10, this));
        } catch (Exception ignored) {
        }
        try {
            RxBus.getInstance().subscribeWithLifecycle(this, FileOpenEvent.class,
                    new EventConsumer(5, this));
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void refreshFileLists() {
        if (!isReady()) return;
        ArrayList builtEntries = null;
        List loadedEntries = null;
        List<FileNode> currentEntries = null;
        try {
            if (fileListModel != null) {
                currentEntries = fileListModel.items;
            }
        } catch (Exception ignored) {
        }
        if (currentEntries != null) {
            try {
                currentEntries.size();
            } catch (Exception ignored) {
            }
        }

        try {
            // Either source may fail or be null; addItems() ignores a null batch, so the other
            // source still loads.
            builtEntries = SmbServerStore.listServers(this);
        } catch (Exception ignored) {
        }
        try {
            loadedEntries = SmbServerFinder.getInstance().hosts;
        } catch (Exception ignored) {
        }

        try {
            // If resetting the list throws, nothing is re-added and the fragment is not told.
            fileListModel.clear();
            fileListModel.notifyChanged();
        } catch (Exception ignored) {
            return;
        }
        addItems(builtEntries, false);
        addItems((ArrayList) loadedEntries, false);
        notifyFragment(getCurrentFile());
    }

    @Override
    public final void onSizeChanged(long size) {
        Runnable task = new SizeChangeRunnable(this, size, 1);
        if (!isActive()) return;
        try {
            runOnUiThread(task);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onItemsAdded(ArrayList entries) {
        if (!isReady()) return;
        List<FileNode> current = null;
        try {
            if (fileListModel != null) {
                current = fileListModel.items;
            }
        } catch (Exception ignored) {
        }
        if (current != null) {
            try {
                current.size();
            } catch (Exception ignored) {
            }
        }

        // New entries go to the top in their given order; see addItems().
        addItems(entries, true);
        notifyFragment(getCurrentFile());
    }

    /**
     * With reset true and a live cache not already in use, saves the selection, clears the items
     * and sets fromCache, so reloadItem() can restore them. Thumbnails pause first. With reset
     * false, nothing happens.
     */
    public final void resetFileList(boolean reset) {
        if (!isReady()) return;
        if (reset && thumbnailLoader != null) {
            try {
                thumbnailLoader.pause();
            } catch (Exception ignored) {
            }
        }
        if (reset) {
            try {
                ListSelectionController model = fileListModel;
                // Once fromCache is set, repeated resets keep the first saved selection instead of
                // overwriting it with an empty one.
                if (!model.fromCache) {
                    model.previousItems = model.getSelectedItems();
                    model.previousSecondaryItems = model.getTempSelectedItems();
                    model.clearSelection();
                    synchronized (model.items) {
                        model.items.clear();
                    }
                    // The fragment is notified even when the cache was already set.
                    model.fromCache = true;
                }
                notifyFragment(browser.currentDir);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Matches by identity, then equals(), then equal non-empty path strings. A null entry or an
     * empty path never matches, and a null current directory matches only through equals().
     */
    public final boolean isCurrentFile(FileNode entry) {
        if (entry == null) return false;
        try {
            FileNode current = browser == null ? null : browser.currentDir;
            if (entry == current) return true;
            try {
                if (entry.equals(current)) return true;
            } catch (Exception ignored) {
            }
            String entryPath = null;
            String currentPath = null;
            try {
                entryPath = entry.getPathString();
            } catch (Exception ignored) {
            }
            if (current != null) {
                try {
                    currentPath = current.getPathString();
                } catch (Exception ignored) {
                }
            }
            return !TextUtils.isEmpty(entryPath) && TextUtils.equals(entryPath, currentPath);
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * On a TV fragment, D-pad presses are steered by hand: focus in the visible toolbar follows
     * the focused view's next-focus ids, focus in the current page follows FocusFinder inside that
     * page, and any other focus is reset by refreshFocus(). Other keys, key-up events and other
     * fragments go to the superclass.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        BaseFragment fragment = getCurrentFragment();
        if (fragment instanceof TelevisionMainFragment) {
            TelevisionMainFragment tvFragment = (TelevisionMainFragment) fragment;
            boolean handled = false;
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                dpad:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Without a content pager the press is not handled here and reaches the
                        // superclass.
                        if (tvFragment.contentPager == null) {
                            break;
                        }

                        Fragment activeChild = tvFragment.currentPageFragment();
                        View pageView = activeChild == null ? null : activeChild.getView();
                        Activity parent = tvFragment.safeActivity();
                        View focused = parent == null ? null : parent.getCurrentFocus();

                        // With no page view group or no focused view, refreshFocus() decides
                        // whether the press counts as handled.
                        if (!(pageView instanceof ViewGroup) || focused == null) {
                            handled = tvFragment.refreshFocus();
                            break;
                        }

                        // Focus reachable from the visible toolbar is moved by the toolbar rules;
                        // any other focus goes to the page branch.
                        if (tvFragment.toolBar != null
                                && tvFragment.toolBar.getVisibility() == View.VISIBLE
                                && ViewDialogUtils.isViewReachable(tvFragment.toolBar, focused)) {
                            ViewGroup parentView = (ViewGroup) pageView;
                            PhoneToolBar toolBar = tvFragment.toolBar;
                            if (toolBar == null || event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                                break;
                            }

                            int toolbarKeyCode = event.getKeyCode();
                            switch (toolbarKeyCode) {
                                case KeyEvent.KEYCODE_DPAD_UP:
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    if (!ViewDialogUtils.isViewReachable(toolBar, focused)) {
                                        break dpad;
                                    }
                                    // The focused view gets the key first, so widgets that use
                                    // arrows themselves keep working; the press still counts as
                                    // handled.
                                    if (focused.dispatchKeyEvent(event)) {
                                        break;
                                    }

                                    // Down and any other key give 130, while up, left and right
                                    // give 33, 17 and 66. The next switch uses these values to
                                    // pick the matching next-focus id.
                                    int direction;
                                    switch (event.getKeyCode()) {
                                        case KeyEvent.KEYCODE_DPAD_UP:
                                            direction = 33;
                                            break;
                                        case KeyEvent.KEYCODE_DPAD_DOWN:
                                        default:
                                            direction = 130;
                                            break;
                                        case KeyEvent.KEYCODE_DPAD_LEFT:
                                            direction = 17;
                                            break;
                                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                                            direction = 66;
                                            break;
                                    }

                                    int candidateId = -1;
                                    switch (direction) {
                                        case 17:
                                            candidateId = focused.getNextFocusLeftId();
                                            break;
                                        case 66:
                                            candidateId = focused.getNextFocusRightId();
                                            break;
                                        case 33:
                                            candidateId = focused.getNextFocusUpId();
                                            break;
                                        case 130:
                                            candidateId = focused.getNextFocusDownId();
                                            break;
                                    }
                                    // View.NO_ID is -1, so an unset next-focus id, or one pointing
                                    // at the view itself, leaves focus unchanged while the press
                                    // is still consumed.
                                    if (candidateId == -1 || candidateId == focused.getId()) {
                                        break;
                                    }

                                    // The target is looked up in the toolbar first, then in the
                                    // page. It is accepted only if it is visible, enabled,
                                    // focusable and reachable from one of them.
                                    View nextView = toolBar.findViewById(candidateId);
                                    if (nextView == null) {
                                        nextView = parentView.findViewById(candidateId);
                                    }
                                    if (nextView == null || nextView.getVisibility() != View.VISIBLE
                                            || !nextView.isEnabled()
                                            || !nextView.isFocusable()) {
                                        break;
                                    }
                                    if (!ViewDialogUtils.isViewReachable(toolBar, nextView)
                                            && !ViewDialogUtils.isViewReachable(parentView, nextView)) {
                                        break;
                                    }
                                    nextView.requestFocus();
                                    break;
                                default:
                                    break dpad;
                            }
                        } else {
                            ViewGroup contentView = (ViewGroup) pageView;
                            // Focus outside the page is reset through refreshFocus() instead of
                            // being moved.
                            if (!ViewDialogUtils.isViewReachable(contentView, focused)) {
                                handled = tvFragment.refreshFocus();
                                break;
                            }
                            if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                                break;
                            }

                            int contentKeyCode = event.getKeyCode();
                            switch (contentKeyCode) {
                                case KeyEvent.KEYCODE_DPAD_UP:
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    if (!ViewDialogUtils.isViewReachable(contentView, focused)) {
                                        break dpad;
                                    }
                                    if (focused.dispatchKeyEvent(event)) {
                                        break;
                                    }

                                    FocusFinder finder = FocusFinder.getInstance();
                                    int targetDirection;
                                    switch (event.getKeyCode()) {
                                        case KeyEvent.KEYCODE_DPAD_UP:
                                            targetDirection = 33;
                                            break;
                                        case KeyEvent.KEYCODE_DPAD_DOWN:
                                        default:
                                            targetDirection = 130;
                                            break;
                                        case KeyEvent.KEYCODE_DPAD_LEFT:
                                            targetDirection = 17;
                                            break;
                                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                                            targetDirection = 66;
                                            break;
                                    }

                                    // The search runs inside contentView only, so focus cannot
                                    // leave the page this way; a null, unchanged or unreachable
                                    // candidate leaves focus where it is.
                                    View candidate = finder.findNextFocus(contentView, focused, targetDirection);
                                    if (candidate == null || candidate == focused
                                            || !ViewDialogUtils.isViewReachable(contentView, candidate)) {
                                        break;
                                    }
                                    try {
                                        candidate.requestFocus();
                                    } catch (RuntimeException ignored) {
                                    }
                                    break;
                                default:
                                    break dpad;
                            }
                        }
                        // Reached after either inner branch finishes, so once focus is in the
                        // toolbar or page the press is consumed even if nothing moved, and the
                        // framework's own focus search never runs.
                        handled = true;
                        break;
                    default:
                        break;
                }
            }

            if (handled) return true;
        }

        // A superclass exception reports the key as unhandled.
        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public final void clearAll() {
        // Same resets as onError() under the same lock, without the error dialog.
        synchronized (this) {
            hasFailed = true;
            busy = false;
            lastRetryTime = 0;
            lastErrorTime = 0;
            dismissLoadingDialog();
        }
    }

    /**
     * True only when the current directory is a VirtualRootItem whose sessionKey equals the path;
     * any other current entry rejects every path.
     */
    public final boolean isCurrentPath(String path) {
        try {
            FileNode current = browser == null ? null : browser.currentDir;
            if (current instanceof VirtualRootItem
                    && TextUtils.equals(((VirtualRootItem) current).sessionKey, path)) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public final void showFiles(FileNode entry, String displayPath, List items,
                                FileNode parent, boolean append) {
        // Results for an entry that is no longer current are dropped, so a slow load cannot
        // overwrite a newer folder.
        if (!isReady() || !isCurrentFile(entry)) return;
        try {
            ListSelectionController model = fileListModel;
            List data;
            // An empty or null listing is shown as a single PlaceholderItem, which getFileList()
            // leaves out of its names.
            if (items != null && !items.isEmpty()) {
                data = items;
            } else {
                ArrayList placeholder = new ArrayList<>(1);
                data = placeholder;
                placeholder.add(new PlaceholderItem());
            }
            model.showItems(data, entry, browser.listOptions, append);
        } catch (Exception ignored) {
            return;
        }
        notifyFragment(entry);
        // Thumbnails get the original items, not the placeholder.
        updateThumbnails(entry, items, false);
    }

    public final boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    public final void onPageSelected(int position) {
    }

    /**
     * Acts only after resetFileList() set fromCache. Cached items and the saved selection return
     * unless the entry is still inProgress, in which case the list is left empty. The saved lists
     * are copied before setItems() runs.
     */
    @Override
    public final void reloadItem(FileNode entry) {
        if (!isReady() || !isCurrentFile(entry)) return;
        try {
            ListSelectionController model = fileListModel;
            // Selection is kept only for a non-null entry that is not inProgress; for an
            // in-progress entry the list is set empty.
            boolean keepSelection = entry != null && !entry.inProgress;
            if (model.fromCache) {
                ArrayList savedSelection = new ArrayList<>(model.previousItems);
                ArrayList savedChecked = new ArrayList<>(model.previousSecondaryItems);
                // Both saved lists are copied first because setItems() and the restore calls work
                // on the same model.
                model.setItems(keepSelection ? model.getSnapshot() : Collections.EMPTY_LIST);
                if (keepSelection) {
                    model.restoreSelection(savedSelection);
                    model.restoreTempSelection(savedChecked);
                }
                model.resetCaches();
            }
            notifyFragment(browser.currentDir);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onSpaceUpdate(long freeSpace) {
        // Posted like refreshOnUiThread(): built first, then run on the main thread only while the
        // activity is alive.
        Runnable task = new SpaceUpdateRunnable(this, freeSpace);
        if (!isActive()) return;
        try {
            runOnUiThread(task);
        } catch (Exception ignored) {
        }
    }

    /**
     * Back is offered in order to the pending popup, the preview popup, the visible fragment and
     * the return-to-transfer rule, then ends in the double-press exit. It always returns true;
     * with no visible fragment, the activity simply finishes.
     */
    public final boolean handleBackPress() {
        if (cancelPendingTask()) return true;

        SelectionController panels = panelManager;
        if (panels != null) {
            try {
                PreviewController preview = (PreviewController) panels.viewController;
                // While the preview popup shows, the controller may handle back itself; otherwise
                // the popup is dismissed. Either way the press ends here.
                if (preview != null && preview.isPopupShowing()) {
                    PreviewController current = (PreviewController) panelManager.viewController;
                    if (current != null && current.handleBackPress()) return true;
                    PreviewController toDismiss = (PreviewController) panelManager.viewController;
                    if (toDismiss == null) return true;
                    toDismiss.dismissPopup();
                    return true;
                }
            } catch (Exception ignored) {
            }
        }

        BaseFragment fragment = getCurrentFragment();
        if (fragment == null) {
            try {
                finish();
            } catch (Exception ignored) {
            }
            return true;
        }

        try {
            if (fragment.onBackPressed()) return true;
        } catch (Exception ignored) {
        }

        // An activity opened to return to file transfer finishes at once while still at its
        // original path.
        if (resetPendingState()) {
            try {
                finish();
            } catch (Exception ignored) {
            }
            return true;
        }

        long now = System.currentTimeMillis();
        // First press at t=10000 ms shows the toast. A press at t=11500 ms is 1500 ms later,
        // within 2000, so the activity finishes; a press at t=12500 ms would be 2500 ms later, so
        // it shows the toast again and restarts the window.
        if (now - lastBackPressTime > 2000L) {
            lastBackPressTime = now;
            showToast(R.string.confirm_exit);
            return true;
        }

        try {
            finish();
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Stores the fragment in currentFragment, so onComplete() later notifies the same one.
     */
    @Override
    public final void onItemsChanged(ArrayList entries) {
        if (!isReady()) return;
        List<FileNode> current = null;
        try {
            if (fileListModel != null) {
                current = fileListModel.items;
            }
        } catch (Exception ignored) {
        }
        if (current != null) {
            try {
                current.size();
            } catch (Exception ignored) {
            }
        }

        addItems(entries, false);
        notifyFragment(getCurrentFile());

        BaseFragment fragment = getCurrentFragment();
        currentFragment = fragment;
        if (fragment == null) return;
        try {
            fragment.onItemsLoaded();
        } catch (Exception ignored) {
        }
    }

    /**
     * Calls updateProgressView() on a copy of backgroundTasks, so entries removed during the calls
     * do not break the loop; null entries are skipped.
     */
    public final void stopAllTasks() {
        try {
            ArrayList<TaskProgressController> copy = new ArrayList<>(backgroundTasks);
            for (TaskProgressController task : copy) {
                if (task != null) {
                    task.updateProgressView();
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void detachListeners() {
        if (!isActive()) {
            activeListener = null;
            return;
        }
        // The stored listener is cleared before being called, and the visible fragment is called
        // as well unless it is the same object, so no listener is detached twice.
        StatusListener cachedListener = activeListener;
        activeListener = null;
        if (cachedListener != null) {
            try {
                cachedListener.detachListeners();
            } catch (Exception ignored) {
            }
        }
        BaseFragment fragment = getCurrentFragment();
        StatusListener currentListener = fragment instanceof StatusListener ? (StatusListener) fragment : null;
        if (currentListener != cachedListener && currentListener != null) {
            try {
                currentListener.detachListeners();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Every list change ends here, passing the directory to the first visible BaseFragment;
     * exceptions from the fragment are swallowed.
     */
    public final void notifyFragment(FileNode entry) {
        BaseFragment fragment = getCurrentFragment();
        if (fragment == null) return;
        try {
            fragment.onDirChanged(entry);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onNodeChanged(ServerNode entry) {
        if (!isReady()) return;
        List<FileNode> current = null;
        try {
            if (fileListModel != null) {
                current = fileListModel.items;
            }
        } catch (Exception ignored) {
        }
        if (current != null) {
            try {
                current.size();
            } catch (Exception ignored) {
            }
        }
        // A changed server node is merged or appended like any other entry; see insertItem().
        insertItem(entry, false);
        notifyFragment(getCurrentFile());
    }

    @Override
    public final void onComplete() {
        if (!isActive()) return;
        BaseFragment fragment = currentFragment;
        // The field is cleared before the call, so a second onComplete() does nothing.
        currentFragment = null;
        if (fragment == null) return;
        try {
            fragment.onItemsDismissed();
        } catch (Exception ignored) {
        }
    }

    public final void showToast(int messageId) {
        try {
            Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onFileFailed(FileNode entry, String targetPath, int errorCode) {
        // Same session filter as the other status callbacks. The listener is consumed here, so one
        // failure is forwarded at most once.
        if (!isReady() || !isCurrentPath(targetPath)) return;
        StatusListener listener = activeListener;
        activeListener = null;
        if (listener == null) return;
        try {
            listener.onFileFailed(entry, targetPath, errorCode);
        } catch (Exception ignored) {
        }
    }

    /**
     * Thumbnails load only while the activity is resumed and a phone home or TV fragment is
     * visible; in every other case an existing loader is paused. The immediate flag is passed on
     * to enqueue(), and onResume() sets it.
     */
    public final void updateThumbnails(FileNode entry, List<FileNode> items, boolean immediate) {
        if (resumed) {
            BaseFragment fragment = getCurrentFragment();
            if (fragment instanceof PhoneHomeFragment || fragment instanceof TelevisionMainFragment) {
                ThumbnailQueue loader = thumbnailLoader;
                if (loader == null) {
                    // The loader is built on first use. A failed build leaves it null, so the next
                    // call tries again.
                    try {
                        loader = new ThumbnailQueue(this, mainHandler,
                                new ErrorSymbol(12, this), true);
                        thumbnailLoader = loader;
                    } catch (Exception ignored) {
                        loader = null;
                        thumbnailLoader = null;
                    }
                }
                if (loader == null) return;
                try {
                    if (immediate) {
                        loader.enqueue(entry, items, true);
                        return;
                    }
                    loader.enqueue(entry, items, false);
                } catch (Exception ignored) {
                }
                return;
            }
        }

        ThumbnailQueue loader = thumbnailLoader;
        if (loader == null) return;
        try {
            loader.pause();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Layout tier, TV flag, night style and scrims are recomputed before anything relays out,
        // so the new layout sees them.
        super.onConfigurationChanged(newConfig);

        layoutMode = MediaUtil.getDeviceTier(this);
        isTvMode = layoutMode == 3;
        applyNavigationBarStyle();
        updateScrimColors();
        DisplayUtils.requestApplyInsets(findViewById(R.id.container_root));
        try {
            // Cached window sizes are cleared so they are measured again for the new
            // configuration.
            AppUtils.unusedPoint = null;
            AppUtils.windowVisibleSize = null;
        } catch (Exception ignored) {
        }

        cancelPendingTask();
        if (dialog != null) {
            try {
                if (!dialog.isShowing()) {
                    dialog = null;
                } else {
                    Window window = dialog.getWindow();
                    View dialogDecor = window == null ? null : window.getDecorView();
                    if (dialogDecor != null) {
                        dialogDecor.requestLayout();
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // The runnable is removed from the old decor before posting to the new one, so repeated
        // changes do not stack callbacks.
        View previousDecor = decorView;
        decorView = null;
        if (previousDecor != null) {
            try {
                previousDecor.removeCallbacks(layoutRunnable);
            } catch (Exception ignored) {
            }
        }

        // Without a decor view the layout runnable cannot run, and stopAllTasks() is called
        // instead.
        View currentDecor = getWindow() == null ? null : getWindow().getDecorView();
        if (currentDecor == null) {
            stopAllTasks();
        } else {
            decorView = currentDecor;
            // Posted once now and again after 250 ms, so it also runs after the new window has
            // settled.
            currentDecor.post(layoutRunnable);
            currentDecor.postDelayed(layoutRunnable, 250L);
        }

        BackHandler handler = fileController;
        if (handler != null) {
            // A running compress dialog is laid out now and again after 160 ms and 350 ms.
            CompressTask task = handler.compressTask;
            if (task != null && task.isRunning()) {
                CompressTask runningTask = handler.compressTask;
                if (runningTask.isRunning()) {
                    AlertDialogWrapper taskDialog = runningTask.progressDialog;
                    LayoutRunnable relayout = new LayoutRunnable(1, runningTask);
                    ViewDialogUtils.runAndPostToView(taskDialog, relayout);
                    View dialogView = ViewDialogUtils.getDialogContentView(taskDialog);
                    if (dialogView != null) {
                        try {
                            dialogView.postDelayed(relayout, 160L);
                            dialogView.postDelayed(relayout, 350L);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            // The decompress dialog gets the same three layout passes.
            DecompressProgressDialog extract = handler.decompressTask;
            if (extract != null && extract.isRunning()) {
                DecompressProgressDialog runningExtract = handler.decompressTask;
                if (runningExtract.isRunning()) {
                    AlertDialogWrapper extractDialog = runningExtract.progressDialog;
                    RelayoutRunnable relayout = new RelayoutRunnable(2, runningExtract);
                    ViewDialogUtils.runAndPostToView(extractDialog, relayout);
                    View dialogView = ViewDialogUtils.getDialogContentView(extractDialog);
                    if (dialogView != null) {
                        try {
                            dialogView.postDelayed(relayout, 160L);
                            dialogView.postDelayed(relayout, 350L);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }

        // An open preview popup is repositioned last; without one the method ends.
        SelectionController panels = panelManager;
        if (panels == null) return;
        PreviewController preview = (PreviewController) panels.viewController;
        if (preview == null || !preview.isPopupShowing()) return;

        PopupWindow window = preview.popup;
        if (window == null || !window.isShowing()) return;

        // With no anchor window, the controller's root view gets the repositioning runnable;
        // otherwise the anchor runs one now and saves the position after 150 ms.
        View anchor = preview.getAnchorWindowView();
        if (anchor == null) {
            View rootView = preview.rootView;
            if (rootView != null) {
                rootView.post(new DelayedInsetsRunnable(8, preview));
            }
            return;
        }
        anchor.post(new DelayedAction(8, preview));
        anchor.postDelayed(new SavePositionRunnable(9, preview), 150L);
    }

    /**
     * The splash theme helper is chosen by API level and applied before super.onCreate(). Saved
     * activity-result state is restored before anything can register for results.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new SplashScreenHelper(this)
                : new StreamAdapter(17, this)).applySplashTheme();

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            Bundle resultRegistryBundle = savedInstanceState.getBundle("state_activity_result_registry");
            if (resultRegistryBundle != null) {
                getActivityResultRegistry().onRestoreInstanceState(resultRegistryBundle);
            }
        }

        // The layout tier is known before DisplayUtils2.install() and startUp() run.
        layoutMode = MediaUtil.getDeviceTier(this);
        isTvMode = layoutMode == 3;
        applyNavigationBarStyle();

        DisplayUtils2.install(this, new StartupAction(7, this), new StartupCallback(4, this));
        if (savedInstanceState != null) {
            // The saved path is restored only after a restart; initialize() may later replace it
            // with an intent path.
            currentPath = savedInstanceState.getString("state_current_path");
        }

        Intent launchIntent = getIntent();
        // A launcher or TV-launcher MAIN intent arriving in a task where this activity is not the
        // root finishes at once, so the existing task comes back unchanged.
        boolean isLauncherStart = !isTaskRoot() && launchIntent != null
                && "android.intent.action.MAIN".equals(launchIntent.getAction());
        if (isLauncherStart) {
            boolean fromLauncher;
            try {
                fromLauncher = launchIntent.hasCategory("android.intent.category.LAUNCHER")
                        || launchIntent.hasCategory("android.intent.category.LEANBACK_LAUNCHER");
            } catch (Exception ignored) {
                fromLauncher = false;
            }
            // A launcher start on top of an existing task just returns to that task
            if (fromLauncher) {
                finish();
                return;
            }
        }

        startUp();
    }

    @Override
    public final void initLayout() {
        // compareAndSet lets only the first call inflate the layout and run initialize().
        AtomicBoolean inflated = layoutInflated;
        if (inflated.compareAndSet(false, true)) {
            try {
                setContentView(R.layout.root);
                applyNavigationBarStyle();
                View container = findViewById(R.id.container_root);
                if (container != null) {
                    statusBarScrim = findViewById(R.id.system_bar_status_scrim);
                    navigationBarScrim = findViewById(R.id.system_bar_navigation_scrim);
                    updateScrimColors();
                    // The container's original top and bottom padding go to the insets listener as
                    // its base values.
                    final int basePaddingTop = container.getPaddingTop();
                    final int basePaddingBottom = container.getPaddingBottom();
                    WindowInsetsHelper.setCompatInsetsListener(container, new InsetsListener(
                            this, basePaddingBottom, basePaddingTop));

                    DisplayUtils.requestApplyInsets(container);
                }
                // initialize() needs the inflated views, such as container_root for the preview
                // controller, so it runs after setContentView().
                initialize();
                StoragePaths.loadDefaults();
            } catch (Exception ignored) {
                // On failure the flag is reset and the activity finishes, so a half-built screen
                // is not left showing.
                inflated.set(false);
                try {
                    finish();
                } catch (Exception ignored2) {
                }
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public final void onDestroy() {
        // Teardown first stops the posted layout runnable and the pending popup, then releases the
        // panels, thumbnails, browser, SMB discovery and background tasks, and finally unregisters
        // this activity.
        View root = decorView;
        decorView = null;
        if (root != null) {
            try {
                root.removeCallbacks(layoutRunnable);
            } catch (Exception ignored) {
            }
        }

        cancelPendingTask();

        // The application-wide label and category maps are emptied so they are rebuilt on the next
        // start.
        try {
            if (StoragePaths.folderLabels != null) {
                StoragePaths.folderLabels.clear();
            }
            if (StoragePaths.categoryMap != null) {
                StoragePaths.categoryMap.clear();
            }
        } catch (Exception ignored) {
        }

        // The panel controller is torn down field by field; panelManager is nulled in finally even
        // if a step throws.
        SelectionController panels = panelManager;
        if (panels != null) {
            try {
                ((HashSet) panels.pendingModels).clear();
                PreviewController preview = (PreviewController) panels.viewController;
                if (preview != null) {
                    preview.destroy();
                    panels.viewController = null;
                }
                panels.activity = null;
            } catch (Exception ignored) {
            } finally {
                panelManager = null;
            }
        }

        // The loader is paused, marked released and loses its callback before the field is nulled.
        ThumbnailQueue loader = thumbnailLoader;
        if (loader != null) {
            try {
                loader.pause();
                loader.released = true;
                loader.callback = null;
            } catch (Exception ignored) {
            } finally {
                thumbnailLoader = null;
            }
        }

        // The task runner shuts down before the browser is released, and each step has its own
        // catch so one failure does not skip the other.
        if (browser != null) {
            try {
                browser.taskRunner.shutdown();
            } catch (Exception ignored) {
            }
        }
        if (browser != null) {
            try {
                browser.release();
            } catch (Exception ignored) {
            }
        }

        try {
            SmbServerFinder.getInstance().stopAll();
        } catch (Exception ignored) {
        }

        // The list is copied and cleared first, so tasks are taken out of the activity before they
        // are handled.
        ArrayList<TaskProgressController> disposedTasks = new ArrayList<>(backgroundTasks);
        backgroundTasks.clear();
        for (TaskProgressController task : disposedTasks) {
            try {
                // A toast is shown for each task that still has work and was not cancelled.
                if (task != null && task.task != null && !task.cancelRequested) {
                    showToast(R.string.put_task_into_background_notification);
                }
                if (task == null) continue;
                task.dismissed = true;
                // A task with a progress view, live work and no cancel request is detached so its
                // work goes on; any other task is cancelled.
                if (task.progressView == null || task.task == null || task.cancelRequested) {
                    task.onCancelClicked(null);
                } else {
                    task.detachTask();
                }
                // Pending handler messages are removed and views released for every task, detached
                // or cancelled.
                task.handler.removeCallbacksAndMessages(null);
                task.releaseViews();
            } catch (Exception ignored) {
            }
        }

        try {
            ActivityRegistry registry = ActivityRegistry.getInstance();
            synchronized (registry) {
                registry.activities.remove(this);
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back keys go straight to the superclass; the back logic is in handleBackPress().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                return super.onKeyDown(keyCode, event);
            } catch (Exception ignored) {
                return false;
            }
        }

        // Escape, and Delete unless it carries source 999, act as back
        boolean backKey = keyCode == KeyEvent.KEYCODE_ESCAPE
                || (keyCode == KeyEvent.KEYCODE_DEL && event != null && event.getSource() != 999);
        if (backKey) {
            // Only the first event of a held key acts, but every repeat is still consumed.
            if (event == null || event.getRepeatCount() <= 0) {
                handleBackPress();
            }
            return true;
        }

        // Other keys from source 999 are left unhandled without reaching the fragment.
        if (event != null && event.getSource() == 999) {
            return false;
        }

        BaseFragment fragment = getCurrentFragment();
        boolean shouldHandle = false;
        if (fragment != null) {
            try {
                shouldHandle = fragment.onKeyDown(keyCode, event);
            } catch (Exception ignored) {
                shouldHandle = false;
            }
        }
        // Keys the fragment declines fall back to the superclass.
        if (!shouldHandle) {
            try {
                return super.onKeyDown(keyCode, event);
            } catch (Exception ignored) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                return super.onKeyUp(keyCode, event);
            } catch (Exception ignored) {
                return false;
            }
        }

        // Key-ups follow the same rules as onKeyDown(): back goes to the superclass, source 999 is
        // unhandled, and the fragment is asked first.
        if (event != null && event.getSource() == 999) {
            return false;
        }

        BaseFragment fragment = getCurrentFragment();
        boolean shouldHandle = false;
        if (fragment != null) {
            try {
                shouldHandle = fragment.onKeyUp(keyCode, event);
            } catch (Exception ignored) {
                shouldHandle = false;
            }
        }
        if (shouldHandle) return true;

        try {
            return super.onKeyUp(keyCode, event);
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * setIntent() makes later getIntent() calls, including resetPendingState(), see the new
     * extras. currentPath is replaced even with null. A FileBrowser opens VIEW paths itself;
     * otherwise the browser navigates.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            setIntent(intent);
        } catch (Exception ignored) {
        }

        // The path and return flag come from the new intent even when a FileBrowser handles the
        // navigation.
        currentPath = getPathFromIntent(this, intent);
        boolean returnFlag = false;
        try {
            returnFlag = intent.getBooleanExtra("com.jalsabex.filemanager.RETURN_TO_FILE_TRANSFER_ON_BACK", false);
        } catch (Exception ignored) {
        }
        returnToFileTransfer = returnFlag;

        BaseFragment fragment = getCurrentFragment();
        if (fragment instanceof FileBrowser) {
            try {
                FileBrowser listFragment = (FileBrowser) fragment;
                FragmentActivity activity = null;
                try {
                    activity = listFragment.getActivity();
                } catch (Exception ignored) {
                }
                // The FileBrowser resolves the path with its own activity, which is null if
                // getActivity() throws, and loads it in the background.
                if ("android.intent.action.VIEW".equals(intent.getAction())) {
                    String url = getPathFromIntent(activity, intent);
                    if (!TextUtils.isEmpty(url)) {
                        listFragment.loadInBackground(null, url);
                    }
                }
            } catch (Exception ignored) {
            }
            return;
        }

        if (browser != null) {
            String newPath = getPathFromIntent(this, intent);
            if (!TextUtils.isEmpty(newPath)) {
                try {
                    // A sent file is opened and its folder shown; a folder is navigated to
                    // directly.
                    FileNode newRoot = openSent(FileNode.fromPath(newPath));
                    browser.navigateTo(newRoot, true);
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public final void onPause() {
        // Cleared before the loader pauses, so updateThumbnails() does not queue more work while
        // paused.
        resumed = false;
        if (thumbnailLoader != null) {
            try {
                thumbnailLoader.pause();
            } catch (Exception ignored) {
            }
        }
        cancelPendingTask();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Persisted grants are reloaded before thumbnails, so grants changed while the activity
        // was in the background take effect.
        SafFile.loadPersistedGrants();
        resumed = true;

        FileNode current = getCurrentFile();
        List<FileNode> items = null;
        try {
            if (fileListModel != null) {
                items = fileListModel.items;
            }
        } catch (Exception ignored) {
        }
        // immediate=true asks the loader to queue the current listing at once on return.
        updateThumbnails(current, items, true);

        SelectionController panels = panelManager;
        if (panels != null) {
            PreviewController controller = (PreviewController) panels.viewController;
            if (controller != null) {
                // The preview controller is put back into the panels' current selection mode.
                controller.setSelectionMode(panels.isSelectionMode());
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Bundle registryState = new Bundle();
        getActivityResultRegistry().onSaveInstanceState(registryState);
        outState.putBundle("state_activity_result_registry", registryState);

        // The browser's current directory wins over currentPath; an empty result is not written.
        String pathToSave = currentPath;
        FileNode current = getCurrentFile();
        if (current != null) {
            try {
                pathToSave = current.getPathString();
            } catch (Exception ignored) {
            }
        }
        if (!TextUtils.isEmpty(pathToSave)) {
            outState.putString("state_current_path", pathToSave);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is refreshed only when the window gains focus while a TV fragment is shown.
        if (!hasFocus) return;
        BaseFragment fragment = getCurrentFragment();
        if (isTvMode && fragment instanceof TelevisionMainFragment) {
            ((TelevisionMainFragment) fragment).refreshFocus();
        }
    }

    @Override
    public final void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * A FileBrowser keeps its own selection; otherwise the list model answers. Failure
     * returns null.
     */
    @Override
    public final ArrayList<FileNode> getSelection() {
        BaseFragment fragment = getCurrentFragment();
        try {
            if (fragment instanceof FileBrowser) {
                return ((FileBrowser) fragment).currentPage.getSelectedItems();
            }
            ListSelectionController model = fileListModel;
            if (model != null) {
                return model.getSelectedItems();
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
