/*
 * search starts a task at once when idle; otherwise it cancels the running task and replaces the
 * pending slot. promotePending moves pending into current, and startNext submits current to a
 * single-thread executor. Each finishing path marks done, calls onTaskFinished at most once, and
 * then releases and detaches the task. shutdown sets closed, which makes later searches run their
 * completion at once and makes promotion drop the pending task.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs at most one NameSearchTask at a time. It holds the running task and at most one pending
 * replacement, and the newest request always wins.
 */
public final class SerialTaskRunner {
    public NameSearchTask current;
    public boolean closed;
    public final ThreadPoolExecutor executor;
    public NameSearchTask pending;

    public SerialTaskRunner() {
        // One thread with an unbounded queue, so submitted tasks run one after another.
        executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public synchronized void cancelCurrent() {
        if (current != null) {
            NameSearchTask current = this.current;
            current.cancel();
            try {
                // The done flag makes onTaskFinished fire at most once per task. Callback exceptions
                // are swallowed so release always runs.
                if (!(current).done) {
                    (current).done = true;
                    var callback = (current).callback;
                    if (callback != null) {
                        try {
                            callback.onTaskFinished(current);
                        } catch (Exception e) {
                        }
                    }
                }
            } finally {
                (current).release();
            }
            current.detach();
        }

        if (pending != null) {
            cancelPending();
        }

        // Both slots are cleared, so the next search starts a fresh task immediately.
        this.current = null;
        this.pending = null;
    }

    /**
     * Not synchronized itself; every caller in this class is synchronized.
     */
    public void cancelPending() {
        if (this.pending != null) {
            var task = this.pending;
            task.cancel();
            try {
                try {
                    if (!(task).done) {
                        (task).done = true;
                        var callback = (task).callback;
                        if (callback != null) {
                            try {
                                callback.onTaskFinished(task);
                            } catch (Exception e) {
                            }
                        }
                    }
                } finally {
                    (task).release();
                }
            } finally {
                // the pending task is detached even when releasing it fails
                task.detach();
            }
            this.pending = null;
        }
    }

    public synchronized void shutdown() {
        closed = true;
        cancelCurrent();
        this.executor.shutdownNow();
    }

    /**
     * Submits current with an empty FileNode array; if execute throws, the task is finished and
     * released as in a cancel, and pending is promoted so the queued request still runs.
     */
    public void startNext() {
        if (this.current == null) {
            return;
        }

        var task = this.current;
        try {
            task.execute(this.executor, new FileNode[0]);
        } catch (Exception e) {
            // current is cleared only if it still refers to the task that failed.
            if (this.current == task) {
                this.current = null;
            }

            task.cancel();
            try {
                if (!(task).done) {
                    (task).done = true;
                    var callback = (task).callback;
                    if (callback != null) {
                        try {
                            callback.onTaskFinished(task);
                        } catch (Exception e2) {
                        }
                    }
                }
            } finally {
                (task).release();
            }
            task.detach();
            promotePending();
        }
    }

    public synchronized void search(Context context, VirtualRootItem entry, FileListHost host, RequestCallback callback, Runnable completion) {
        // After shutdown, or with no entry or host, completion runs right away so the caller is
        // not left waiting.
        if (this.closed || entry == null || host == null) {
            if (completion != null) {
                completion.run();
            }

            return;
        }

        if (this.current != null) {
            // The running task is only cancelled here, not released; the new request waits in
            // pending until promotePending moves it.
            this.current.cancel();
            cancelPending();
            this.pending = new NameSearchTask(context, host, callback, entry.rootId, entry, this);
            (this.pending).completion = completion;
        } else {
            this.current = new NameSearchTask(context, host, callback, entry.rootId, entry, this);
            (this.current).completion = completion;
            startNext();
        }
    }

    public synchronized void promotePending() {
        // After shutdown, a pending task is finished and dropped instead of started.
        if (this.closed) {
            cancelPending();
            return;
        }

        if (this.pending != null) {
            this.current = this.pending;
            this.pending = null;
            startNext();
        }
    }
}
