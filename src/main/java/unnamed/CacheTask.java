/*
 * Caches a list of file nodes into one local target item in the background, with one running task
 * per key, the first source's canonical path. The constructor registers the task under that key. A
 * later task with the same key adds its listener to the running one and marks itself joined. The
 * owner instead builds a CacheWorker and takes the shared "TASK:CACHE" slot, which decides which
 * task drives the progress callback. doInBackground returns a throwable or null, and onPostExecute
 * turns it into listener failures or openFile calls. onCancelled reports cancellation. Both end by
 * unregistering, removing the cachedPaths entry and clearing fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.DonutProgress;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CacheTask extends BackgroundTask implements CancelSignal {
    /**
     * Maps a task key, a source canonical path, to its target's canonical path; updateProgress
     * uses the target to measure how much is written.
     */
    public static final ConcurrentHashMap<String, String> cachedPaths = new ConcurrentHashMap<>();
    /**
     * Weakly held progress views; updateProgress drops entries whose view has been collected.
     */
    public static final CopyOnWriteArrayList<WeakReference<DonutProgress>> progressViews = new CopyOnWriteArrayList<>();

    public final String key;
    public final CopyOnWriteArrayList<CacheListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set when another task already owned the key, so this task added its listener there and built
     * no worker.
     */
    public boolean joined;
    public ProgressListener callback;
    public LocalFileNode item;
    public ArrayList<FileNode> items;
    /**
     * Only the owning task gets a worker; with none, doInBackground returns an AccessException.
     */
    public CacheWorker worker;

    public CacheTask(Activity activity, ProgressListener callback, ArrayList<FileNode> items, LocalFileNode item, CacheListener listener) {
        this.callback = callback;
        if(listeners.contains(listener)) {
        } else {
            listeners.add(listener);
        }
        this.item = item;
        this.items = new ArrayList<>();
        // Null nodes are dropped, so the key below comes from the first non-null node.
        for(FileNode originalItem : items) {
            if(originalItem != null) {
                this.items.add(originalItem);
            }
        }
        String key = null;
        if(!this.items.isEmpty()) {
            FileNode originalItem = this.items.get(0);
            try
           {
               key = originalItem != null ? originalItem.canonicalPath : null;
           }
           catch(Exception ignored)
           {
               key = null;
           }
        }
        this.key = key;
        // Without a target item or any non-null source, nothing is registered and worker stays
        // null.
        if (item != null && !this.items.isEmpty()) {
            CacheTask running = null;
            // The lookup and insert share one lock on TaskRegistry.class, so within this block
            // only one task can become the owner of a key.
            synchronized(TaskRegistry.class) {
                if(key != null) {
                    CacheTask existing = (CacheTask) TaskRegistry.tasks.get(key);
                    if(existing == null) {
                        TaskRegistry.tasks.put(key, this);
                        existing = this;
                    }
                    running = existing;
                }
            }
            // A different task owns the key: it gets this listener, so the listener receives that
            // task's result.
            if(running != null && running != this) {
                if(running.listeners.contains(listener)) {
                } else {
                    running.listeners.add(listener);
                }
                this.joined = true;
            } else {
                CacheWorker worker;
                worker = new CacheWorker(activity, this.items, this, callback);
                // The dispatcher and selection get a localized "in caching" title and are made
                // only when there is an activity and the worker's context is non-null.
                if (activity != null) {
                    Context context = (Context) worker.context;
                    if (context != null) {
                        String title = context.getString(R.string.in_caching);
                        worker.dispatcher = new ActionDispatcher(activity, title);
                        worker.selection = new AudioSelection(activity, title);
                    }
                }
                worker.target = item;
                this.worker = worker;
                // Overwrites any earlier holder of the global slot, so the newest owning task
                // becomes the one isCurrentTask reports as current.
                synchronized(TaskRegistry.class) {
                    TaskRegistry.tasks.put("TASK:CACHE", this);
                }
                String source;
                try
              {
                  source = item != null ? item.canonicalPath : null;
              }
              catch(Exception ignored)
              {
                  source = null;
              }
                // Records the key-to-target mapping only when both paths are non-empty.
                if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(source)) {
                    cachedPaths.put(key, source);
                }
            }
        }
    }

    /**
     * Posts to each visible progress view tagged with originalPath the share of cachedSize already
     * present in the mapped cache file. For example, a 250-byte cache file and a cachedSize of
     * 1000 give 25.
     */
    public static void updateProgress(long cachedSize, String originalPath) {
        // A zero or negative cachedSize is skipped, which also keeps the division below from
        // dividing by zero.
        if(cachedPaths == null || TextUtils.isEmpty(originalPath) || cachedSize <= 0L) {
        } else {
            String cachePath = cachedPaths.get(originalPath);
            if(TextUtils.isEmpty(cachePath)) {
            } else {
                Iterator iterator = progressViews.iterator();
                while (iterator.hasNext()) {
                    WeakReference reference = (WeakReference)iterator.next();
                    DonutProgress progress = (DonutProgress)reference.get();
                    if(progress == null) {
                        // Removing during the loop works because a CopyOnWriteArrayList iterator
                        // walks a snapshot.
                        progressViews.remove(reference);
                    } else {
                        try
                     {
                         if(progress.getVisibility() == View.VISIBLE && originalPath.equals(progress.getTag())) {
                             File cacheFile = new File(cachePath);
                             // Clamped to 0..100, so a cache file larger than cachedSize still
                             // shows 100.
                             int percent = Math.max(0, Math.min(100, (int)((double)cacheFile.length() / (double)cachedSize * 100.0D)));
                             // The update goes through post so it runs on the view's own thread.
                             progress.post(new FileTaskRunnable(progress, originalPath, percent));
                         }
                     }
                     catch(Exception ignored)
                     {
                         ;
                     }
                    }
                }
            }
        }
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final Object doInBackground(Object ... params) {
        Throwable throwable = null;

        try {
            if(this.worker != null && this.item != null && this.items != null && !this.items.isEmpty()) {
                // Only the task holding the global slot touches the callback, so a task replaced
                // in the slot leaves its UI alone.
                if (this.callback != null && this.isCurrentTask()) {
                    try {
                        this.callback.onStart();
                        this.callback.setRunning(true);
                    } catch (Exception ignored) {
                        ;
                    }
                }

                if (this.worker != null) {
                    try {
                        // A failing prepare is ignored and execute still runs.
                        this.worker.prepare();
                    } catch (Exception ignored) {
                        ;
                    }

                this.worker.execute();
                }
            } else {
                throwable = new AccessException(ResourceHelper.getStringRes(R.string.error_cache_fail));
            }
        } catch (Throwable ex) {
            throwable = ex;
            ViewDialogUtils.rethrowIfError(ex);
        } finally {
            // setRunning(false) runs whatever the outcome, matching the setRunning(true) above.
            if (this.callback != null && this.isCurrentTask())
            {
                try
                {
                    this.callback.setRunning(false);
                } catch (Exception ignored)
                {
                    ;
                }
            }
        }

        return throwable;
    }

    @Override
    public final void onCancelled() {
        String key = this.key;
        try {
            if(this.worker != null) {
                try
               {
                   this.worker.getClass();
               }
               catch(Exception ignored)
               {
                   ;
               }
            }

            if (this.callback != null && this.isCurrentTask())
            {
                try
                {
                    this.callback.dismiss();
                }
                catch(Exception ignored)
                {
                    ;
                }
            }

            Iterator ex = listeners.iterator();
            while (ex.hasNext()) {
                CacheListener listener = (CacheListener)ex.next();
                try {
                    listener.onFailure(new CancellationException("Cache task was cancelled"));
                } catch (Exception ignored) {
                    ;
                }
            }
        } finally {
            // The delete and removeCachedPath read item, so they must run before resetFields nulls
            // it.
            deleteSourceFile();
            removeCachedPath();
            TaskRegistry.unregister(key, this);
            TaskRegistry.unregister("TASK:CACHE", this);
            resetFields();
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        Throwable error = (Throwable)result;
        // Read before the unregister calls below, so the callback decision reflects the slot as it
        // stood while the task ran.
        boolean current = isCurrentTask();
        removeCachedPath();
        TaskRegistry.unregister(key, this);
        TaskRegistry.unregister("TASK:CACHE", this);

        try {
            if(error != null) {
                // On failure, the target file is deleted before listeners are told.
                deleteSourceFile();
                Iterator ex = listeners.iterator();
                while (ex.hasNext()) {
                    CacheListener e = (CacheListener)ex.next();
                    try {
                        e.onFailure(error);
                    } catch (Exception ignored) {
                        ;
                    }
                }

                if (this.callback != null && current)
                {
                    try
                    {
                        this.callback.showError(ErrorWithHint.of(ResourceHelper.getStringRes(R.string.error_cache_fail), error));
                    }
                    catch(Exception ignored)
                    {
                        ;
                    }
                }
            } else {
                if (this.callback != null && current)
                {
                    try
                    {
                        this.callback.dismiss();
                    }
                    catch(Exception ignored)
                    {
                        ;
                    }
                }

                if(item != null) {
                    // Listeners get the target's plain path, not its canonical path.
                    String cachePath = item.path;
                    Iterator iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        CacheListener listener = (CacheListener)iterator.next();
                        try {
                            listener.openFile(cachePath);
                        } catch (Exception ignored) {
                            ;
                        }
                    }
                }
            }
        } finally {
            // Clearing listeners here means a finished task cannot notify anyone again.
            this.resetFields();
        }
    }

    @Override
    public final void onPreExecute() {
        String source;
        try
     {
         source = item != null ? item.canonicalPath : null;
     }
     catch(Exception ignored)
     {
         source = null;
     }
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(source)) {
            CacheTask running = TaskRegistry.get(key);
            if(running == null || running == this) {
                cachedPaths.put(key, source);
            }
        }
    }

    /**
     * Removes the key's entry only if it still points at this task's target and no other task owns
     * the key, so another task's mapping for the same key survives.
     */
    public final void removeCachedPath() {
        String source;
        try
     {
         source = item != null ? item.canonicalPath : null;
     }
     catch(Exception ignored)
     {
         source = null;
     }
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(source)) {
            CacheTask running = TaskRegistry.get(key);
            if(running == null || running == this) {
                if(TextUtils.equals(cachedPaths.get(key), source)) {
                    cachedPaths.remove(key);
                }
            }
        }
    }

    /**
     * After this, item is null, so deleteSourceFile and removeCachedPath do nothing on later
     * calls.
     */
    public final void resetFields() {
        this.callback = null;
        this.worker = null;
        this.item = null;
        this.listeners.clear();
        this.items = null;
    }

    /**
     * Deletes the target item's file, not a source, and only when FileUtils.isDataPath accepts the
     * path and it names an existing regular file. Any exception is swallowed.
     */
    public final void deleteSourceFile() {
        try {
            String e = this.item != null ? this.item.path : null;
            if(TextUtils.isEmpty(e) || !FileUtils.isDataPath(e)) {
                return;
            }

            File file = new File(e);
            if(file.exists() && file.isFile()) {
                file.delete();
            }
        } catch (Exception ignored) {
            ;
        }
    }

    /**
     * True only for the task stored in the global "TASK:CACHE" slot.
     */
    public final boolean isCurrentTask() {
        return TaskRegistry.get("TASK:CACHE") == this;
    }
}
