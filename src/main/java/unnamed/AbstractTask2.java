package unnamed;

import android.content.Context;

import com.jalsabex.filemanager.FileManagerApplication;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * A file operation shown with progress (paste, delete, recycle-bin restore, extract). prepare
 * builds the worker ({@link #task}); start runs it on its own thread. The worker polls this task
 * as its CancelSignal and reports to it as its ProgressListener. When the worker ends, exactly one
 * hook runs: onFinish (done), handleError (failed) or cleanup (cancelled); then, on the main
 * thread, the listeners hear of it, the folders named in {@link #tags} are refreshed (with the
 * {@link #removedPaths}), and
 * onCompleted closes the run.
 */
public abstract class AbstractTask2 implements CancelSignal, ProgressListener {
    /** Codes for TaskCallback2.onTaskEvent. */
    public static final int EVENT_STARTED = 1;
    public static final int EVENT_CANCELLED = 2;

    public static long nextTaskId = 1;

    public Context context;
    public final ArrayList<TaskCallback2> listeners = new ArrayList<>();
    /** The worker that does the file work. */
    public Task task;
    /** Folders to refresh when the task ends ("ProxyHome" refreshes whichever is shown). */
    public final LinkedHashSet<String> tags = new LinkedHashSet<>();
    /** Paths the task removed, handed on with the refresh so that open previews drop them. */
    public final ArrayList<String> removedPaths = new ArrayList<>();
    public final long taskId;
    public volatile int progress;
    public volatile long totalSize;
    public volatile String title;
    public volatile String subtitle;
    public volatile String progressText;
    /** True once TaskManager keeps the task (it then shows on the running-tasks screen). */
    public boolean managed;
    /** True when a source or the target is remote, so the task needs the network. */
    public boolean needsNetwork;
    public volatile boolean cancelled;
    public volatile boolean started;
    public volatile boolean discarded;
    public Thread thread;

    public AbstractTask2(Context context, TaskCallback2 callback) {
        this.context = context;
        if (callback != null) {
            this.listeners.add(callback);
        }
        synchronized (AbstractTask2.class) {
            this.taskId = nextTaskId++;
        }
    }

    public static String pathOf(FileNode node) {
        try {
            return node == null ? null : node.getPath();
        } catch (Exception ignored) {
            return null;
        }
    }

    public final Context appContext() {
        return context != null ? context : FileManagerApplication.instance;
    }

    public final String getString(int resId, Object... args) {
        Context ctx = appContext();
        return ctx == null ? "" : ctx.getString(resId, args);
    }

    public final String formatString(int resId, Object... args) {
        return getString(resId, args);
    }

    // ---- what subclasses supply ----

    /** Builds {@link #task}. Tasks that build their worker in the constructor keep this. */
    public void initWorker() {
    }

    /** The worker ended without error and without being cancelled: the folder shown is listed again. */
    public void onFinish() {
        tags.add("ProxyHome");
    }

    /** The worker failed: returns the error to report (it may replace it). */
    public Exception handleError(Exception error) {
        return error;
    }

    /** The task was cancelled. */
    public void cleanup() {
    }

    /** Runs last, after the listeners heard of the outcome. */
    public void onCompleted(boolean wasCancelled) {
    }

    /** Whether a failed run may simply be started again. */
    public boolean isRetryable() {
        return true;
    }

    /** Clears what the task holds; it is not used again afterwards. */
    public void reset() {
        this.task = null;
    }

    /** The line that names the task ("Copy a.txt"). */
    public abstract String getTitle();

    /** The text an error record shows for the task ("Could not delete a.txt"). */
    public String getDescription() {
        return getTitle();
    }

    /** Shown under the title while no current item is known (e.g. the target folder). */
    public String getDefaultSubtitle() {
        return "";
    }

    /** A second line beside the subtitle; none by default. */
    public String getDetail() {
        return null;
    }

    /** Put before the size in the status line ("Deleting"). */
    public String getPrefix() {
        return "";
    }

    public int getIconResId() {
        return -1;
    }

    /** The row label on the running-tasks screen. */
    public String getLabel() {
        return getTitle();
    }

    // ---- listeners ----

    public final synchronized void addListener(TaskCallback2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final synchronized void removeListener(TaskCallback2 listener) {
        listeners.remove(listener);
    }

    public final synchronized ArrayList<TaskCallback2> listenerSnapshot() {
        return new ArrayList<>(listeners);
    }

    // ---- running ----

    /** Builds the worker and the texts. Throws when the worker cannot be built. */
    public void prepare() throws Exception {
        if (task == null) {
            initWorker();
        }
        if (task == null) {
            throw new IllegalStateException("no worker for " + getClass().getSimpleName());
        }
        this.title = getTitle();
        this.progressText = getPrefix();
    }

    /** Runs the worker on a new thread; false when it was started before or has no worker. */
    public synchronized boolean start() {
        if (started || task == null) {
            return false;
        }
        started = true;
        thread = new Thread(this::run, "FileTask-" + taskId);
        thread.start();
        return true;
    }

    public final void run() {
        Task worker = this.task;
        Exception failure = null;
        for (TaskCallback2 listener : listenerSnapshot()) {
            listener.onTaskEvent(this, EVENT_STARTED);
        }
        try {
            worker.onStart();
            if (!cancelled) {
                worker.execute();
            }
        } catch (Exception e) {
            failure = e;
        }
        boolean wasCancelled = cancelled;
        if (wasCancelled) {
            try {
                worker.onCancel();
            } catch (Exception ignored) {
            }
            try {
                cleanup();
            } catch (Exception ignored) {
            }
            tags.add("ProxyHome"); // what the run did before the cancel stays: the folder shown is listed again
        }
        try {
            worker.onFinish();
        } catch (Exception e) {
            if (failure == null && !wasCancelled) {
                failure = e;
            }
        }
        if (!wasCancelled) {
            if (failure == null) {
                try {
                    onFinish();
                } catch (Exception ignored) {
                }
            } else {
                try {
                    failure = handleError(failure);
                } catch (Exception e) {
                    failure = e;
                }
            }
        }
        Exception error = failure;
        BackgroundTasks.runOnMainThread(() -> finishRun(error, wasCancelled));
    }

    private void finishRun(Exception failure, boolean wasCancelled) {
        if (!discarded) {
            if (failure == null || wasCancelled) {
                if (!wasCancelled) {
                    onProgress(100);
                }
                for (TaskCallback2 listener : listenerSnapshot()) {
                    listener.onTaskFinished(this);
                }
            } else {
                for (TaskCallback2 listener : listenerSnapshot()) {
                    listener.onTaskError(this, failure);
                }
            }
        }
        for (String tag : new ArrayList<>(tags)) {
            try {
                ViewDialogUtils.logAnalyticsEvent(tag, new ArrayList<>(), new ArrayList<>(removedPaths));
            } catch (Exception ignored) {
            }
        }
        try {
            onCompleted(wasCancelled);
        } catch (Exception ignored) {
        }
    }

    /** Asks the worker to stop; it stops at its next check. */
    @Override
    public boolean cancel() {
        if (cancelled) {
            return false;
        }
        cancelled = true;
        for (TaskCallback2 listener : listenerSnapshot()) {
            listener.onTaskEvent(this, EVENT_CANCELLED);
        }
        return true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /** Cancels the task and drops its listeners, so nobody hears of the outcome. */
    public void discard() {
        discarded = true;
        synchronized (this) {
            listeners.clear();
        }
        cancel();
    }

    /** The worker's progress in percent; values outside 0..100 are clamped. */
    @Override
    public void onProgress(long value) {
        int percent = (int) Math.max(0, Math.min(100, value));
        this.progress = percent;
        this.progressText = percent + "%";
        for (TaskCallback2 listener : listenerSnapshot()) {
            listener.onTaskProgress(this, percent, null, subtitle);
        }
    }
}
