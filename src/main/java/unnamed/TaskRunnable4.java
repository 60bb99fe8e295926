/*
 * Runs one of several small actions on a target object, chosen by kind. Kinds 0, 1, 3 and 6
 * forward to a single method on the target. Kind 2 releases a group's components and stops its
 * loop, 4 handles back navigation, 5 evicts idle cache entries, 7 closes a paste error dialog and
 * 8 starts profile writing on a worker thread. Any other kind requests focus for a view. The
 * target must have the type its kind expects, or the cast throws.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.jalsabex.filemanager.activities.DirSelectionActivity;

import java.util.HashSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskRunnable4 implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable4(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((AsyncResultTask) obj).deliverResult();
                return;
            case 1:
                ((DeferredUpdater) obj).performUpdate();
                return;
            case 2:
                ComponentGroup group = (ComponentGroup) obj;
                // items is cast to ReleasableComponent[], so renderers must hold an array of that
                // type. Every component is released before the main loop stops, and listeners are
                // cleared last.
                for (ReleasableComponent component : (ReleasableComponent[]) group.renderers.items) {
                    component.release();
                }
                group.mainLoop.stop();
                group.listeners.clear();
                return;
            case 3:
                ((WorkerHost) obj).worker.wake();
                return;
            case 4:
                DirSelectionActivity dirSelectionActivity = (DirSelectionActivity) obj;
                int requestDefault = DirSelectionActivity.REQUEST_DEFAULT;
                boolean handled = false;
                FileBrowser fileBrowser = dirSelectionActivity.browser;
                if (fileBrowser != null) {
                    try {
                        // The browser gets the first chance to consume back. The activity finishes
                        // only when the browser returns false, throws, or is null.
                        handled = fileBrowser.onBackPressed();
                    } catch (Exception unused) {
                    }
                }
                if (handled) {
                    return;
                }
                dirSelectionActivity.finish();
                return;
            case 5:
                ServerState serverState = (ServerState) obj;
                long now = SystemClock.elapsedRealtime();
                // Iterating over a copy of the values lets the map change during the sweep, and
                // the set visits an entry that appears twice only once.
                for (DiskCacheEntry diskCacheEntry : new HashSet<>(serverState.entries.values())) {
                    if (diskCacheEntry != null) {
                        Transfer loaderHandle;
                        try {
                            // The idle check and the marking happen together under the entry's
                            // lock, so other code holding that lock never sees an entry
                            // half-evicted.
                            synchronized (diskCacheEntry.lock) {
                                // For example, a last access at 10000 ms with now at 100000 ms
                                // gives an idle time of 90000, so the entry is evicted.
                                long idle = now - diskCacheEntry.lastAccessTime;
                                // Only entries idle for at least 90 s and not yet evicted are released
                                if (diskCacheEntry.evicted || idle < 90000) {
                                    continue;
                                }
                                diskCacheEntry.isDirty = true;
                                diskCacheEntry.evicted = true;
                                loaderHandle = diskCacheEntry.cacheLoader;
                                // The loader is detached inside the lock but closed outside it, so
                                // a slow close does not hold the lock.
                                diskCacheEntry.cacheLoader = null;
                            }
                        } catch (RuntimeException unused2) {
                            continue;
                        }
                        // Errors from close and release are ignored, so one failing entry does not
                        // stop the sweep over the rest.
                        if (loaderHandle != null) {
                            try {
                                loaderHandle.close();
                            } catch (Exception unused3) {
                            }
                        }
                        try {
                            diskCacheEntry.release();
                        } catch (RuntimeException unused4) {
                        }
                    }
                }
                return;
            case 6:
                ((CallbackDispatcher) obj).countDown();
                return;
            case 7:
                PasteErrorDialog pasteErrorDialog = (PasteErrorDialog) obj;
                // Both choices are set to 3 before the dialog closes and the pending callback
                // runs, so the callback sees that value.
                pasteErrorDialog.fileChoice = 3;
                pasteErrorDialog.folderChoice = 3;
                Dialog dialog = pasteErrorDialog.dialog;
                if (dialog != null) {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception unused5) {
                    }
                }
                pasteErrorDialog.runPendingCallback();
                return;
            case 8:
                Context context = (Context) obj;
                // A new executor with core size 0, at most one thread and zero keep-alive runs the
                // write. Its thread ends once the queue is empty.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
                        .execute(() -> androidx.profileinstaller.ProfileInstaller.writeProfile(context));
                return;
            default:
                View view = (View) obj;
                // Focus is requested only for a view that is attached, shown and enabled;
                // otherwise the runnable does nothing.
                if (view.isAttachedToWindow() && view.isShown() && view.isEnabled()) {
                    view.requestFocus();
                    return;
                }
                return;
        }
    }
}
