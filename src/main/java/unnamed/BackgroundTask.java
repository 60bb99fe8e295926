package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A one-shot background job with results on the main thread, the way the app's list, copy,
 * rename and cache tasks run. onPreExecute runs on the starting thread, doInBackground on the
 * executor, then onPostExecute (or onCancelled after cancel) on the main thread. A task starts
 * once; cancel sets the flag the work polls and, if asked, interrupts the worker.
 */
public abstract class BackgroundTask<Params, Progress, Result> implements CancelSignal {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Runs the tasks started without an executor of their own. */
    public static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool();
    public static final ExecutorService EXECUTOR = DEFAULT_EXECUTOR;
    /** Tasks that wait on the network (listing network places) run apart from the local ones. */
    public static final ExecutorService networkExecutor = Executors.newCachedThreadPool();

    public volatile boolean cancelled;
    /** Set for tasks that their starter runs inline with prepare and runNow instead of on an executor. */
    public boolean synchronous;
    /** Set once execute or prepare was called; a task runs only once. */
    public boolean started;
    /** 1 pending, 2 running, 3 finished (its result step has run). */
    public volatile int status = 1;
    /** The result waiting for its delivery on the main thread. */
    public Object pendingResult;
    private volatile Thread worker;

    public Result doInBackground(Params... params) {
        return (Result) this.doInBackgroundImpl(params);
    }

    public Object doInBackgroundImpl(Object[] params) {
        return null;
    }

    public void onPreExecute() {
        this.onPreExecuteImpl();
    }

    public void onPreExecuteImpl() {
    }

    public void onPostExecute(Result result) {
        this.onPostExecuteImpl(result);
    }

    public void onPostExecuteImpl(Object result) {
    }

    public void onCancelled(Result result) {
        this.onCancelled();
    }

    public void onCancelled() {
        this.onCancelledImpl();
    }

    public void onCancelledImpl() {
    }

    /** The string resource that names the task in progress messages; 0 for none. */
    public int getLabelRes() {
        return this.getProgressMessage();
    }

    public int getProgressMessage() {
        return 0;
    }

    /** The kind of work, for tasks that share a runner. */
    public int getType() {
        return 0;
    }

    /**
     * The task's closing step, for a task that is no longer wanted: a task that reports its result
     * to a callback (FileListTask) does so here once and releases what it holds.
     */
    public void startTask() {
    }

    /** Ends the task after cancel: runs its closing step. */
    public void finish() {
        this.startTask();
    }

    /** Called when the task's work begins, for tasks that report it. */
    public void notifyStart() {
    }

    /** Drops what the task holds once it is no longer wanted. */
    public void clearTask() {
    }

    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        return this.executeOnExecutor(DEFAULT_EXECUTOR, params);
    }

    public final BackgroundTask<Params, Progress, Result> execute(Executor executor, Params[] params) {
        return this.executeOnExecutor(executor, params);
    }

    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        this.markStarted();
        this.onPreExecute();
        executor.execute(() -> {
            this.worker = Thread.currentThread();
            Result result = null;
            try {
                if (!this.cancelled) {
                    result = this.doInBackground(params);
                }
            } finally {
                this.worker = null;
                Thread.interrupted();
                Result finished = result;
                synchronized (this) {
                    this.pendingResult = finished;
                }
                MAIN.post(() -> this.finishWith(finished));
            }
        });
        return this;
    }

    /** Marks the task started and runs onPreExecute on the calling thread, for a later runNow. */
    public final void prepare() {
        this.markStarted();
        this.onPreExecute();
    }

    private synchronized void markStarted() {
        if (this.started) {
            throw new IllegalStateException("Cannot execute task: the task has already been started.");
        }
        this.started = true;
        this.status = 2;
    }

    /** Runs a prepared task's work and its result step on the calling thread. */
    public final void runNow(Params... params) {
        Result result = null;
        if (!this.cancelled) {
            result = this.doInBackground(params);
        }
        this.finishWith(result);
    }

    /**
     * The result step on the main thread: onCancelled after cancel, else onPostExecute; the task
     * is finished (status 3) and its pending result dropped either way.
     */
    private void finishWith(Result result) {
        try {
            if (this.cancelled) {
                this.onCancelled(result);
            } else {
                this.onPostExecute(result);
            }
        } finally {
            this.status = 3;
            synchronized (this) {
                this.pendingResult = null;
            }
        }
    }

    @Override
    public boolean cancel() {
        return this.cancel(false);
    }

    /** Marks the task cancelled; mayInterrupt also interrupts a running worker. */
    public boolean cancel(boolean mayInterrupt) {
        boolean wasCancelled = this.cancelled;
        this.cancelled = true;
        Thread running = this.worker;
        if (mayInterrupt && running != null) {
            running.interrupt();
        }
        return !wasCancelled;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }
}
