/*
 * Resolves a path string to a node in the background and opens that node in a FileBrowser when
 * done. SMB paths become a NetworkRootItem or an SmbFileNode, while all other paths go through
 * FileNode.fromPath. An empty path or any exception yields null. When an owner KeyedTaskRunner is
 * set, its lock decides whether this task's result still counts. Both completion and cancellation
 * release the runner's slot and drop the callbacks.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class LoadNodeTask extends BackgroundTask {
    public FileBrowser listener;
    /**
     * Shared with other tasks. Here, its currentTask, currentKey and pendingKeys are read and
     * written only while synchronized on it.
     */
    public KeyedTaskRunner owner;
    public List items;
    public String path;

    @Override
    public final Object doInBackground(Object[] params) {
        String p = this.path;
        if (TextUtils.isEmpty(p)) {
            return null;
        }
        try {
            // The network-root check comes first, so the root URI yields a NetworkRootItem instead
            // of an SmbFileNode.
            if (FileUtils.isSmbPath(p)) {
                if (NetworkRootItem.isNetworkRootUri(p)) {
                    return new NetworkRootItem();
                }
                return new SmbFileNode(p);
            }
            return FileNode.fromPath(p);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void onPostExecute(Object value) {
        FileNode result = (FileNode) value;
        try {
            KeyedTaskRunner taskRunner = this.owner;
            if (taskRunner != null) {
                boolean isOwner;
                synchronized (taskRunner) {
                    // A result is dropped when the runner is shut down or its current task is no
                    // longer this one; the finally block still runs.
                    isOwner = !taskRunner.shutDown && taskRunner.currentTask == this;
                }
                if (!isOwner) {
                    return;
                }
            }

            if (result == null) return;

            List currentItems = items;
            if (currentItems != null) {
                try {
                    // The result's breadcrumbs are replaced by the captured items. An empty items
                    // list leaves them cleared.
                    ArrayList breadcrumbs = result.breadcrumbs;
                    breadcrumbs.clear();
                    if (currentItems.size() > 0) {
                        breadcrumbs.addAll(currentItems);
                    }
                } catch (Exception ignored) {
                    // Breadcrumb update is best-effort
                }
            }

            FileBrowser l = listener;
            if (l == null) return;
            try {
                l.openNode(result, true);
            } catch (Exception ignored) {
                // openNode failure is non-fatal
            }

        } finally {
            releaseHolder();
            clearCallbacks();
        }
    }

    @Override
    public final void onCancelled() {
        releaseHolder();
        clearCallbacks();
    }

    public final void clearCallbacks() {
        listener = null;
        items = null;
    }

    /**
     * Frees the runner slot only while this task still owns it: it removes the current key from
     * pendingKeys when that key is non-empty, then nulls both fields. A slot held by another task
     * is left alone.
     */
    public final void releaseHolder() {
        KeyedTaskRunner taskRunner = this.owner;
        if (taskRunner == null) return;
        try {
            synchronized (taskRunner) {
                if (taskRunner.currentTask == this) {
                    if (!TextUtils.isEmpty(taskRunner.currentKey)) {
                        taskRunner.pendingKeys.remove(taskRunner.currentKey);
                    }
                    taskRunner.currentTask = null;
                    taskRunner.currentKey = null;
                }
            }
        } catch (Exception ignored) {
            // Best effort cleanup — ignore
        }
    }
}
