package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.activities.MainActivity;

import java.util.List;

/**
 * MainActivity's navigator (its "browser"): it holds the folder on screen, lists a folder's
 * children off the main thread and hands the result to MainActivity (onFileSelected, which fills
 * the shared list model and tells the current screen). The phone home page is a FileListProvider
 * (storage roots, categories, recent files); the TV and phone screens open nodes through it.
 */
public final class MainViewModel extends ActivityHandler {
    public MainActivity activity;
    public ServiceConnectionState connectionState;
    public SerialTaskRunner taskRunner;
    /** Receives the listings (onFileSelected, setBusy, onError). */
    public StatusListener loadListener;
    /** Receives failures of single nodes. */
    public StatusListener statusListener;
    public MainActivity progressListener;
    /** View options handed to the list model with each listing. */
    public Object listOptions;
    /** The folder on screen. */
    public FileNode currentDir;
    /** The listing in progress, if any. */
    public LoadTask task;
    /** The phone home node, built on first use. */
    public FileListProvider homeProvider;
    public boolean selectionMode;
    /** The folders left by navigations that asked for history; back reopens the top one. */
    public final NavigationStack navigationStack = new NavigationStack();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** One background listing of a folder; cancel drops its result. */
    public static final class LoadTask implements Runnable {
        public final MainViewModel model;
        public final FileNode node;
        public final Runnable completion;
        /** For a forward navigation, the node it left (the screen's home at the start): reopened if this listing fails. */
        public FileNode left;
        public volatile boolean cancelled;

        public LoadTask(MainViewModel model, FileNode node, Runnable completion) {
            this.model = model;
            this.node = node;
            this.completion = completion;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            List items = null;
            Exception failure = null;
            try {
                items = node.listChildren(ObjectUtils.getBoolean(model.getContext(), "KEY:IS:SHOW:HIDDEN", false));
            } catch (Exception e) {
                failure = e;
            }
            final List result = items;
            final Exception error = failure;
            model.mainHandler.post(() -> model.deliver(this, result, error));
        }
    }

    /** Makes node the folder on screen without listing it; null keeps the folder on screen (after a grant). */
    public final void setCurrent(FileNode node, boolean keepListing) {
        if (node == null) node = currentDir;
        if (!keepListing && task != null) {
            task.cancel();
            task = null;
        }
        currentDir = node;
        setCurrentNode(node);
    }

    @Override
    public void navigate(FileNode node, boolean addToHistory) {
        if (node == null) {
            return;
        }
        FileNode previous = currentDir;
        if (addToHistory) {
            if (previous != null && previous != node) {
                navigationStack.push(previous.getPath(), previous);
            }
        } else {
            StackItem top = navigationStack.peek();
            if (top != null && top.fileItem == node) {
                navigationStack.pop();
            }
        }
        // A newly opened folder starts with no selection (ListSelectionController.updateItems).
        node.inProgress = true;
        setCurrent(node, false);
        load(node, null);
        if (addToHistory && previous != node && task != null) {
            task.left = previous != null ? previous : screenHome();
        }
    }

    /** The home of the screen shown (the TV's own home page), else the phone home node. */
    public final FileNode screenHome() {
        BaseFragment screen = activity != null ? activity.getCurrentFragment() : null;
        FileNode home = screen instanceof StatusListener ? ((StatusListener) screen).getOrCreateHomeItem() : null;
        return home != null ? home : getHomeNode(activity);
    }

    @Override
    public void refresh(FileNode target, boolean keepPosition) {
        FileNode node = currentDir;
        if (node != null) {
            load(node, null);
        }
    }

    @Override
    public Context getContext() {
        return activity != null ? activity : FileManagerApplication.instance;
    }

    @Override
    public FileNode getHomeNode(Activity activity) {
        if (homeProvider == null) {
            homeProvider = createFolderNode(activity != null ? activity : getContext());
        }
        return homeProvider;
    }

    /** A new phone home node reading from ctx, with the recent-files row on. */
    public final FileListProvider createFolderNode(Context ctx) {
        FileListProvider provider = new FileListProvider();
        provider.context = ctx;
        provider.showRecent = true;
        provider.autoClose = false; // its fixed order (storage roots first) is not sorted, as HeaderItem2's roots
        return provider;
    }

    /** The item to show: the current one, or the home node when nothing was opened yet. */
    public final FileNode resolveItem(Context ctx) {
        FileNode current = currentItem;
        if (current != null) {
            return current;
        }
        return getHomeNode(ctx instanceof Activity ? (Activity) ctx : null);
    }

    /**
     * Lists the home node again with the recent-files settings (shown or not, how many), then runs
     * callback on the main thread. The time window is read by the recent-files query itself.
     */
    public final void fetchRecent(long time, boolean showRecent, int limit, Runnable callback) {
        FileListProvider home = (FileListProvider) getHomeNode(activity);
        home.showRecent = showRecent;
        home.recentCount = limit;
        if (currentDir != home) {
            if (callback != null) {
                mainHandler.post(callback);
            }
            return;
        }
        load(home, callback);
    }

    /**
     * A connect that saves nothing (the login a saved share asked for) hands on its connected node:
     * it is opened, as the classic layout's NavigationFragment.onConnectResult opens it. Listing the
     * folder again instead used the node without the login and asked for it again.
     */
    public final void onNodeUpdateFailed(FileNode node, boolean addToHistory) {
        // Recorded as BackHandler.openNode records an SMB node it opens: its login stays for this run.
        CloudSourceManager.getInstance(activity).addRecentAccess(node);
        navigate(node, addToHistory);
    }

    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /** Starts a background listing of node, replacing one in progress. */
    public final void load(FileNode node, Runnable completion) {
        if (task != null) {
            task.cancel();
        }
        LoadTask load = new LoadTask(this, node, completion);
        task = load;
        if (node instanceof NetworkRootItem && activity != null) {
            // The network root lists no children itself: the LAN search fills it (MainActivity listens).
            SmbServerFinder.getInstance().addListener(activity, (NetworkRootItem) node, activity);
        }
        StatusListener listener = loadListener;
        if (listener != null) {
            listener.setBusy(true);
        }
        try {
            FileManagerApplication.fixedExecutor.execute(load);
        } catch (RuntimeException e) {
            task = null;
            if (listener != null) {
                listener.setBusy(false);
                listener.onError(e);
            }
        }
    }

    /**
     * What a list page posts after a pull to refresh: with reload the folder on screen is listed
     * again and completion runs when that listing is delivered; otherwise completion is just posted.
     */
    public final void dispatch(Runnable completion, boolean reload) {
        FileNode node = currentDir;
        if (reload && node != null) {
            load(node, completion);
        } else if (completion != null) {
            mainHandler.post(completion);
        }
    }

    /** Main thread: hands a finished listing to MainActivity unless it was cancelled. */
    public final void deliver(LoadTask load, List items, Exception error) {
        if (task == load) {
            task = null;
        }
        StatusListener listener = loadListener;
        if (!load.cancelled && listener != null) {
            listener.setBusy(false);
            if (error != null && load.left != null && load.node == currentDir) {
                // A folder that can't be listed is not entered: the user stays where they were (a login
                // asked for opens it anew).
                navigate(load.left, false);
            }
            if (error != null && load.node instanceof SmbFileNode && SmbFileNode.isLogonFailure(error)) {
                // As FileListTask hands it on: the share asks for its login, not smbj's status text
                // (nothing when the login was just cancelled).
                String path = load.node.getFullPath();
                if (activity != null && !SmbServerStore.isRecentlyChecked(path)) {
                    activity.openLocation(path);
                }
            } else if (error != null && !AppHelpers.handleConnectionError(activity, load.node, error, () -> navigate(load.node, true))) {
                // As FileListTask: a remote place's prompt (Reconnect, Retry) first, else the error.
                listener.onError(error);
            } else if (error == null && load.node == currentDir) {
                FileNode parent = null;
                try {
                    parent = FileNode.fromPath(load.node.getParentPath());
                } catch (Exception ignored) {
                }
                listener.onFileSelected(load.node, load.node.getPath(), items, parent);
            }
        }
        if (load.completion != null) {
            load.completion.run();
        }
    }

    /** Stops the listing in progress and drops the references to the activity. */
    public final void release() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        activity = null;
        loadListener = null;
        statusListener = null;
        progressListener = null;
    }
}
