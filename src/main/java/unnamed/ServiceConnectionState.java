package unnamed;

import android.content.Context;

import java.util.concurrent.RejectedExecutionException;

/**
 * The folder-listing slot of a screen: it runs one FileListTask at a time and remembers the last
 * request (context, node, listener, callback) so a failed listing can be started again. A newer
 * request takes the slot from the running task; a task that no longer owns the slot, or a released
 * slot, reports nothing (FileListTask.isActive).
 */
public final class ServiceConnectionState {
    public Context context;
    public FileNode node;
    public AuthState auth;
    public RequestCallback callback;
    /** The task that owns the slot, or null. */
    public FileListTask owner;
    /** The task last started (kept after it ends): a retry offered by an older one starts nothing (DispatchTask2 kind 11). */
    public FileListTask currentTask;
    public boolean released;
    /** Counts the requests started, so a deferred restart (DeferredSetup) can tell that a newer one came since. */
    public long generation;

    /** Lists node in the background, replacing the listing in progress; onFinished runs when it ends. */
    public final synchronized void start(Context context, FileNode node, AuthState auth, RequestCallback callback, Runnable onFinished) {
        this.released = false;
        this.generation++;
        this.context = context;
        this.node = node;
        this.auth = auth;
        this.callback = callback;
        FileListTask previous = owner;
        if (previous != null) {
            previous.cancel(true);
        }
        FileListTask task = new FileListTask(context, auth, callback);
        task.controller = this;
        task.onFinished = onFinished;
        owner = task;
        currentTask = task;
        task.notifyStart();
        try {
            task.execute(node, node == null ? null : node.getPath());
        } catch (RejectedExecutionException e) {
            task.releaseResources();
        }
    }

    /** Cancels the running listing and forgets the request; nothing is reported afterwards. */
    public final synchronized void release() {
        released = true;
        FileListTask task = owner;
        owner = null;
        if (task != null) {
            task.cancel(true);
        }
        context = null;
        node = null;
        auth = null;
        callback = null;
    }
}
