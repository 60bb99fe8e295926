package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalsabex.phone.rx.RxBus;

import java.util.ArrayList;

/**
 * Keeps the file tasks that run (also those sent to the background) and the count of stored task
 * errors, for the running-tasks screen. A task that fails while nobody watches it leaves a
 * TaskErrorRecord. Listeners hear of every change through notifyState.
 */
public final class TaskManager implements TaskCallback2 {
    /** Change codes for notifyState. */
    public static final int STATE_UI_SHOWN = 1;
    public static final int STATE_UI_HIDDEN = 2;
    public static final int STATE_TASKS_CHANGED = 3;
    public static final int STATE_ERRORS_CHANGED = 4;

    public static TaskManager instance;

    public final Context context;
    public final ArrayList<AbstractTask2> runningTasks = new ArrayList<>();
    public final ArrayList<Handler.Callback> stateListeners = new ArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public int errorCount;
    /** True while the running-tasks screen is shown. */
    public boolean uiVisible;

    public TaskManager(Context context) {
        this.context = context;
        try {
            ArrayList records = TaskErrorRecord.loadAll(context);
            this.errorCount = records == null ? 0 : records.size();
        } catch (Exception ignored) {
        }
    }

    public static synchronized TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized void onTaskStarted(AbstractTask2 task) {
        if (task != null && !runningTasks.contains(task)) {
            runningTasks.add(task);
            task.managed = true;
            task.addListener(this);
        }
        notifyState(STATE_TASKS_CHANGED);
    }

    /** The task's own screen handed its failure here: it is kept as an error record. */
    public void onTaskFailed(AbstractTask2 task, Exception error) {
        if (removeTask(task)) {
            saveError(task, error);
        }
    }

    public void onTaskCompleted(AbstractTask2 task) {
        removeTask(task);
    }

    public void onTaskCancelled(AbstractTask2 task) {
        removeTask(task);
    }

    /** The task goes on without its screen; its outcome arrives here as a listener. */
    public synchronized void moveToBackground(AbstractTask2 task) {
        if (task != null && !runningTasks.contains(task)) {
            runningTasks.add(task);
            task.managed = true;
        }
        if (task != null) {
            task.addListener(this);
        }
        notifyState(STATE_TASKS_CHANGED);
    }

    /** False when the task was not kept here. */
    public boolean removeTask(AbstractTask2 task) {
        boolean removed;
        synchronized (this) {
            removed = task != null && runningTasks.remove(task);
        }
        if (task != null) {
            task.removeListener(this);
        }
        if (removed) {
            notifyState(STATE_TASKS_CHANGED);
        }
        return removed;
    }

    public synchronized ArrayList getRunningTasks() {
        return new ArrayList<>(runningTasks);
    }

    public synchronized int getRunningCount() {
        return runningTasks.size();
    }

    public synchronized int getErrorCount() {
        return errorCount;
    }

    /** The status line of the running-tasks screen: how many tasks run and how many failed. */
    public String formatStatus(int running, int errors) {
        return context.getString(com.jalsabex.app.R.string.running_tasks_status, running, errors);
    }

    /** Drops every stored error record. */
    public void clearErrors() {
        synchronized (TaskErrorRecord.class) {
            ObjectUtils.putString(context, "pref_key_task_erros", "");
        }
        synchronized (this) {
            errorCount = 0;
        }
        notifyState(STATE_ERRORS_CHANGED);
    }

    public void saveError(AbstractTask2 task, Exception error) {
        try {
            TaskErrorRecord.save(context, TaskErrorRecord.fromTask(task, error, task.getIconResId()));
            ArrayList records = TaskErrorRecord.loadAll(context);
            synchronized (this) {
                errorCount = records == null ? 0 : records.size();
            }
        } catch (Exception ignored) {
        }
        notifyState(STATE_ERRORS_CHANGED);
    }

    public synchronized void addStateListener(Handler.Callback listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public synchronized void removeStateListener(Handler.Callback listener) {
        stateListeners.remove(listener);
    }

    /**
     * Tells the state listeners, on the main thread, what changed (one of the STATE_* codes), and
     * posts the counts on the RxBus, where the phone toolbar's task button (PhoneToolBar) hears them.
     */
    public void notifyState(int what) {
        RxBus.getInstance().post(new NonNegativePair(getRunningCount(), getErrorCount()));
        ArrayList<Handler.Callback> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(stateListeners);
        }
        for (Handler.Callback listener : listeners) {
            mainHandler.post(() -> listener.handleMessage(mainHandler.obtainMessage(what)));
        }
    }

    // ---- outcome of tasks that run in the background ----

    @Override
    public void onTaskProgress(AbstractTask2 task, int progress, String fileName, String itemName) {
    }

    @Override
    public void onTaskEvent(AbstractTask2 task, int what) {
    }

    @Override
    public boolean onTaskError(AbstractTask2 task, Exception error) {
        onTaskFailed(task, error);
        return true;
    }

    @Override
    public void onTaskFinished(AbstractTask2 task) {
        removeTask(task);
    }
}
