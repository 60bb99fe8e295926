/*
 * Runs at most one current LoadNodeTask, keyed by path, on a pool of five threads. Submitting a
 * different key cancels the current task first. A key that is empty, the same as the current key,
 * or still listed in pendingKeys starts nothing new. Every method is synchronized, so the current
 * task, current key and key list change together.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class KeyedTaskRunner {
    public final ArrayList pendingKeys;

    public LoadNodeTask currentTask;
    public String currentKey;
    public final ThreadPoolExecutor executor;
    public boolean shutDown;

    public KeyedTaskRunner() {
        // Five core and five maximum threads with an unbounded queue, so submissions queue rather
        // than being rejected while the pool is running.
        this.executor = new ThreadPoolExecutor(5, 5, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        this.pendingKeys = new ArrayList();
    }

    /**
     * Removes the current key from pendingKeys, ignores failures from cancel, and always clears
     * the task's callbacks through the finally block before dropping the task.
     */
    public final synchronized void cancelCurrent() {
        if (this.currentTask != null) {
            final String currentKey = this.currentKey;
            if (!TextUtils.isEmpty(currentKey)) {
                this.pendingKeys.remove(currentKey);
            }
            try {
                this.currentTask.cancel();
            }
            catch (Exception ex) {}
            finally {
                this.currentTask.clearCallbacks();
            }
            this.currentTask = null;
            this.currentKey = null;
        }
    }

    /**
     * After this, every submit call returns immediately. shutdownNow also interrupts running
     * workers and discards queued ones.
     */
    public final synchronized void shutdown() {
        this.shutDown = true;
        this.cancelCurrent();
        this.pendingKeys.clear();
        this.executor.shutdownNow();
    }

    public final synchronized void submit(final String currentKey, final FileBrowser listener, final List items) {
        if (this.shutDown) {
            return;
        }
        // A null or empty key only cancels the current task.
        if (TextUtils.isEmpty(currentKey)) {
            this.cancelCurrent();
            return;
        }
        if (currentKey.equals(this.currentKey)) {
            return;
        }
        this.cancelCurrent();
        if (this.pendingKeys.contains(currentKey)) {
            return;
        }
        final LoadNodeTask currentTask = new LoadNodeTask();
        currentTask.path = currentKey;
        currentTask.listener = listener;
        currentTask.items = items;
        currentTask.owner = this;
        this.currentTask = currentTask;
        this.currentKey = currentKey;
        this.pendingKeys.add(currentKey);
        try {
            this.currentTask.executeOnExecutor(this.executor, new Void[0]);
        }
        catch (Exception ex) {
            this.pendingKeys.remove(currentKey);
            this.currentTask.clearCallbacks();
            this.currentTask = null;
            this.currentKey = null;
        }
    }
}
