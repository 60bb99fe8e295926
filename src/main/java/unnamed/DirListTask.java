package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Lists the sub-folders of a network folder for the folder picker off the main thread
 * (params: the node, or null, and its path), sorted by name. The result goes to the callback:
 * the items, a failed listing, or the path of an SMB share that refused the logon.
 */
public final class DirListTask extends BackgroundTask {
    public final WeakReference contextRef;
    public AuthState callback;
    public RequestCallback requestCallback;
    public TaskFinishListener finishListener;
    public boolean finished;
    public FileNode node;
    public String path;
    public List items;

    public DirListTask(Context context, AuthState callback, RequestCallback requestCallback) {
        this.contextRef = new WeakReference(context);
        this.callback = callback;
        this.requestCallback = requestCallback;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        try {
            this.path = params.length > 1 ? (String) params[1] : null;
            FileNode target = params.length > 0 ? (FileNode) params[0] : null;
            if (target == null && this.path != null) {
                target = FileNode.fromPath(this.path);
            }
            this.node = target;
            if (target == null) {
                return new AccessException(FileListTask.getAppString(com.jalsabex.app.R.string.error_node_not_exist));
            }
            List children = target.listChildren(false);
            if (children != null) {
                FileSorter.sortFiles(children, SortField.NAME, 1);
            }
            this.items = children;
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        finish();
        AuthState cb = this.callback;
        Context context = (Context) this.contextRef.get();
        if (cb == null || context == null || this.cancelled) {
            return;
        }
        if (result == null) {
            cb.onFileSelected(this.node, this.path, this.items, null);
        } else if (result instanceof Exception && this.node instanceof SmbFileNode
                && SmbFileNode.isLogonFailure((Exception) result)) {
            cb.openLocation(this.path);
            cb.reloadItem(this.node);
        } else {
            cb.reloadItem(this.node);
        }
    }

    @Override
    public final void onCancelled(Object result) {
        finish();
    }

    /** Runs the finish listener once. */
    public final void finish() {
        if (!this.finished) {
            this.finished = true;
            TaskFinishListener listener = this.finishListener;
            if (listener != null) {
                listener.onFinished(this);
            }
        }
    }

    /** The task is no longer tracked: no finish listener or request callback hears of it. */
    public final void detach() {
        this.finishListener = null;
        this.requestCallback = null;
    }

    /** The listing could not run: the callback hears that it failed, once. */
    public final void notifyFailed() {
        AuthState cb = this.callback;
        this.callback = null;
        if (cb != null) {
            cb.reloadItem(this.node);
        }
    }
}
