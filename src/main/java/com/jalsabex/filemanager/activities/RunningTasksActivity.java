/*
 * Shows the app's background tasks as a vertical list of rows: live rows for the tasks that
 * TaskManager reports as running, and error rows for stored TaskErrorRecords. reloadTasks rebuilds
 * the list and registers the activity as a listener on each running task. Task callbacks then
 * update, swap or animate away the matching row, which is found by its task-id tag. Error rows
 * offer retry, clear and open-location actions, and each of these also updates the stored error
 * records and the manager's error count. onStart and onNewIntent trigger the rebuild, while onStop
 * and onDestroy detach the listeners so that tasks stop calling back into a dead activity.
 */
package com.jalsabex.filemanager.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

import unnamed.ViewCompatRegistry;
import unnamed.FileUtils;
import unnamed.TaskErrorRecord;
import unnamed.DisplayUtils;
import unnamed.ObjectUtils;
import unnamed.AppContextHolder;
import unnamed.InsetsPaddingListener;
import unnamed.TaskStatusRunnable;
import unnamed.TaskProgressRunnable;
import unnamed.FadeOutListener;
import unnamed.TaskCallback2;
import unnamed.TaskManager;
import unnamed.AbstractTask2;
import unnamed.WindowInsetsHelper;
import unnamed.TaskRecord;
import unnamed.AppUtils2;
import unnamed.TaskViewHandler;
import unnamed.CallbackListener;
import unnamed.TaskProgressHolder;
import unnamed.ProgressInfo;

public class RunningTasksActivity extends Activity implements TaskCallback2, CallbackListener, View.OnClickListener {
    /**
     * Assigned 0 in the static block and not read anywhere in this class.
     */
    public static final int DEFAULT_TASK_TYPE;
    /**
     * Child 0 of this container is a fixed view and task rows occupy index 1 onward. Every scan,
     * the empty-tips check and the in-place swap in onTaskError rely on this.
     */
    public ViewGroup taskContainer;
    /**
     * Holds the one row whose fade-out is in progress, or null. replaceErrorView removes any
     * earlier holder at once before it stores a new one, and reloadTasks and onDestroy reset it.
     */
    public View removingView;
    public View backButton;
    public View statusRow;
    public TextView statusText;
    public View clearErrorsButton;
    /**
     * Set at the start of onDestroy so that isUiActive turns false before the views are torn down;
     * onCreate resets it.
     */
    public boolean destroyed;
    /**
     * Tasks this activity has added itself to as a listener. Every path that stops listening
     * (error, finish, cancel, cancelActiveTasks) also removes the task here, and the contains
     * check in reloadTasks relies on that.
     */
    public final ArrayList<AbstractTask2> registeredTasks = new ArrayList<>();
    /**
     * Bound to the main looper, so its messages run on the UI thread. replaceErrorView posts
     * message 1 carrying a row to it when the fade-out cannot start.
     */
    public final TaskViewHandler handler = new TaskViewHandler(this, Looper.getMainLooper());

    static {
        DEFAULT_TASK_TYPE = 0;
    }

    /**
     * Adds only the positive part of each horizontal inset to the view's base padding and leaves
     * top and bottom padding as they are. For example, base 16 with inset 24 gives 40, and base 16
     * with inset -5 gives 16.
     */
    public static void applyHorizontalPadding(View view, int baseLeft, int baseRight, int insetLeft, int insetRight) {
        if (view == null) {
            return;
        }
        view.setPadding(Math.max(0, insetLeft) + baseLeft, view.getPaddingTop(), Math.max(0, insetRight) + baseRight, view.getPaddingBottom());
    }

    /**
     * Detaches a row from its task state: stops any running animation, releases the holder stored
     * under task_container, and clears both keyed tags so that later tag checks no longer treat
     * the row as a live task. Null views are ignored and any exception is swallowed.
     */
    public static void resetTaskView(View view) {
        if (view != null) {
            try {
                view.clearAnimation();
                Object tag = view.getTag(R.id.task_container);
                if (tag instanceof TaskProgressHolder) {
                    ((TaskProgressHolder) tag).release();
                }
                view.setTag(R.id.task_container, null);
                view.setTag(R.id.progress_icon, null);
            } catch (Exception exception) {}
        }
    }

    // Paste tasks point at their destination, other tasks at the parent of their first source.
    public static String getErrorLocation(TaskErrorRecord errorRecord, TaskRecord taskRecord) {
        // A task record takes priority. If the record exists, is not a paste and has no sources,
        // the result is null, and errorRecord.destinationName is not consulted as a fallback. Null
        // is also returned when both arguments are null.
        if (taskRecord != null) {
            ArrayList srcPaths = taskRecord.srcPaths;
            if (taskRecord.taskType == 2) {
                return taskRecord.dstPath;
            }
            if (!srcPaths.isEmpty()) {
                return FileUtils.getParentDirectory((String) srcPaths.get(0));
            }
        } else if (errorRecord != null) {
            return errorRecord.destinationName;
        }
        return null;
    }

    /**
     * Left empty on purpose; the activity does nothing in this callback.
     */
    @Override
    public final void onMoveToBackground() {}

    @Override
    public final void attachBaseContext(Context context) {
        // Every resource lookup in this activity goes through the context returned by
        // createNightModeContext.
        super.attachBaseContext(AppContextHolder.createNightModeContext(context));
    }

    /**
     * Handles the cancel action from a live row. The task comes from the row's progress_icon tag,
     * so error rows, which lack that tag, fall through to the early return. The listener is
     * detached before cancel() so that this activity gets no callbacks from the cancellation. The
     * task is then dropped from TaskManager only when it is managed, and the row is animated out.
     */
    @Override
    public final void onCancelClicked(ProgressInfo holder) {
        // The cast assumes every ProgressInfo delivered here is a TaskProgressHolder, which is
        // true for the holders that reloadTasks creates with this activity as their listener.
        ViewGroup root = ((TaskProgressHolder) holder).root;
        AbstractTask2 task = null;
        Object tag;
        if (root == null) {
            tag = null;
        } else {
            tag = root.getTag(R.id.progress_icon);
        }
        if (tag instanceof AbstractTask2) {
            task = (AbstractTask2) tag;
        }
        if (task == null) {
            return;
        }
        try {
            task.removeListener(this);
        } catch (Exception exception) {}
        this.registeredTasks.remove(task);
        try {
            task.cancel();
        } catch (Exception exception) {}
        if (task.managed) {
            try {
                TaskManager.getInstance(this).removeTask(task);
            } catch (Exception exception) {}
        }
        this.replaceErrorView(root);
        this.updateStatusViews();
    }

    /**
     * Swaps the failed task's live row for an error row at the same index, so the list order is
     * kept. Returns true only when the swap happened. It returns false if the row or container is
     * missing, if building the record or view fails, or if the row is not a child at index 1 or
     * later.
     */
    @Override
    public final boolean onTaskError(AbstractTask2 task, Exception error) {
        try {
            task.removeListener(this);
        } catch (Exception exception) {}
        this.registeredTasks.remove(task);
        long taskId = -1L;
        try {
            taskId = task.taskId;
        } catch (Exception exception) {}
        // If the task id could not be read, -1 is looked up, and that matches only a row that was
        // also tagged with -1 in reloadTasks.
        TaskProgressHolder holder = this.findTaskView(taskId);
        if (holder != null) {
            ViewGroup container = this.taskContainer;
            if (container != null) {
                ViewGroup failedView = holder.root;
                int childCount;
                TaskErrorRecord errorRecord;
                try {
                    childCount = container.getChildCount();
                    int iconResId = -1;
                    try {
                        iconResId = task.getIconResId();
                    } catch (Exception exception) {}
                    // The record is built before the loop, so a failure here leaves the live row
                    // untouched and returns false.
                    errorRecord = TaskErrorRecord.fromTask(task, error, iconResId);
                } catch (Exception exception) {
                    return false;
                }
                for (int i = 1; i < childCount; i++) {
                    if (container.getChildAt(i) == failedView) {
                        ViewGroup errorView = this.createErrorTaskView(errorRecord);
                        if (errorView == null) {
                            return false;
                        }
                        try {
                            // The old row is reset before removal so that its holder is released
                            // and its task tag no longer marks it as live.
                            resetTaskView(failedView);
                            container.removeViewAt(i);
                            container.addView(errorView, i, new ViewGroup.LayoutParams(-2, -2));
                            this.updateStatusViews();
                            return true;
                        } catch (Exception exception) {
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Detaches and unregisters the finished task, then animates its row out. The status row is not
     * refreshed directly in this method.
     */
    @Override
    public final void onTaskFinished(AbstractTask2 task) {
        try {
            task.removeListener(this);
        } catch (Exception exception) {}
        this.registeredTasks.remove(task);
        long taskId = -1L;
        try {
            taskId = task.taskId;
        } catch (Exception exception) {}
        TaskProgressHolder holder = this.findTaskView(taskId);
        if (holder != null) {
            this.replaceErrorView(holder.root);
        }
    }

    @Override
    public final void onTaskEvent(AbstractTask2 task, int progress) {
        long taskId = -1L;
        try {
            taskId = task.taskId;
        } catch (Exception exception) {}
        TaskProgressRunnable runnable = new TaskProgressRunnable(this, taskId, progress);
        // Nothing is posted once the activity is finishing or destroyed, so the runnable cannot
        // touch views that are being torn down.
        if (!this.isFinishing() && !this.isDestroyed()) {
            try {
                this.runOnUiThread(runnable);
            } catch (Exception exception) {}
        }
    }

    @Override
    public final void onTaskProgress(AbstractTask2 task, int status, String title, String subtitle) {
        long taskId = -1L;
        try {
            taskId = task.taskId;
        } catch (Exception exception) {}
        TaskStatusRunnable runnable = new TaskStatusRunnable(this, taskId, status, title, subtitle);
        // Same posting rule as onTaskEvent.
        if (!this.isFinishing() && !this.isDestroyed()) {
            try {
                this.runOnUiThread(runnable);
            } catch (Exception exception) {}
        }
    }

    /**
     * Fills in the recovery controls of an error row. The reason text says whether a retry is
     * available, which depends on whether a stored task record was found. The location button is
     * hidden and unbound when no location can be derived, and the clear button is always bound.
     * Both buttons carry the error record as their plain tag, which onClick checks with
     * instanceof.
     */
    public final void bindErrorButtons(ViewGroup viewGroup, TaskErrorRecord taskErrorRecord, TaskRecord taskRecord) {
        if (taskErrorRecord != null) {
            TextView reasonView = (TextView) viewGroup.findViewById(R.id.tv_error_recovery_reason);
            if (reasonView != null) {
                String reason;
                if (taskRecord != null) {
                    reason = this.getString(R.string.task_error_retry_available);
                } else {
                    String sourceName = taskErrorRecord.sourceName;
                    reason = this.getString(R.string.task_error_not_retryable,
                            TextUtils.isEmpty(sourceName) ? this.getString(R.string.task_error_not_retryable_unknown) : sourceName);
                }
                reasonView.setText(reason);
            }
            TextView locationButton = (TextView) viewGroup.findViewById(R.id.btn_error_location);
            if (locationButton != null) {
                String location = getErrorLocation(taskErrorRecord, taskRecord);
                locationButton.setVisibility(TextUtils.isEmpty(location) ? 8 : 0);
                locationButton.setTag(taskErrorRecord);
                locationButton.setOnClickListener(TextUtils.isEmpty(location) ? null : this);
            }
            TextView clearButton = (TextView) viewGroup.findViewById(R.id.btn_error_clear);
            if (clearButton != null) {
                clearButton.setTag(taskErrorRecord);
                clearButton.setOnClickListener(this);
            }
        }
    }

    /**
     * Builds an error row, or returns null when the record is null, the activity is finishing or
     * destroyed, or inflation or binding throws. Error rows get only the task_container tag, with
     * no task-id and no progress_icon tag. That is what lets findTaskView ignore them and lets the
     * clear-all action remove them while keeping live rows.
     */
    public final ViewGroup createErrorTaskView(TaskErrorRecord errorRecord) {
        if (errorRecord != null && !this.isFinishing() && !this.isDestroyed()) {
            try {
                TaskProgressHolder holder = new TaskProgressHolder(R.layout.task_progress_error_task, null, this);
                Drawable drawable = this.getResources().getDrawable(R.drawable.layer_progress_bar_error, null);
                holder.progressBar.setProgressDrawable(drawable);
                holder.setLabel(errorRecord.message, null);
                holder.setIcon(errorRecord.iconResId);
                // An empty first argument is passed here, while live rows in reloadTasks pass the
                // task's progressText in this position.
                holder.setProgress("", errorRecord.progress, errorRecord.title);
                ViewGroup root = holder.root;
                if (root != null) {
                    root.setTag(R.id.task_container, holder);
                    TextView retryView = (TextView) root.findViewById(R.id.tv_error);
                    String filePath = errorRecord.filePath;
                    TaskRecord taskRecord;
                    if (!TextUtils.isEmpty(filePath)) {
                        try {
                            taskRecord = AppUtils2.findTaskRecord(this, filePath);
                        } catch (Exception exception) {
                            taskRecord = null;
                        }
                    } else {
                        taskRecord = null;
                    }
                    // tv_error becomes a clickable Retry action only when the stored task record
                    // still exists; otherwise it keeps its layout text and has no click listener.
                    if (retryView != null && taskRecord != null) {
                        retryView.setText(R.string.retry);
                        retryView.setTextColor(this.getResources().getColor(R.color.color_text_dialog_nodefault_button, null));
                        retryView.setTag(errorRecord);
                        retryView.setOnClickListener(this);
                    }
                    this.bindErrorButtons(root, errorRecord, taskRecord);
                }
                return root;
            } catch (Exception exception) {
                return null;
            }
        }
        return null;
    }

    /**
     * Only detaches this activity from each registered task and empties the list; the tasks
     * themselves keep running. The loop walks a copy, so a change to registeredTasks during
     * removeListener cannot disturb it.
     */
    public final void cancelActiveTasks() {
        ArrayList<AbstractTask2> tasks = this.registeredTasks;
        ArrayList<AbstractTask2> snapshot = new ArrayList<>(tasks);
        int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            AbstractTask2 task = snapshot.get(i);
            try {
                task.removeListener(this);
            } catch (Exception exception) {}
        }
        tasks.clear();
    }

    /**
     * Finds the row whose plain tag equals the boxed task id (findViewWithTag compares with
     * equals) and returns the holder stored on it under task_container. It returns null if the
     * container is gone, no row matches, or the match has no holder.
     */
    public final TaskProgressHolder findTaskView(long taskId) {
        View container = this.taskContainer;
        if (container == null) {
            return null;
        }
        View view;
        try {
            view = container.findViewWithTag(taskId);
            if (view == null) {
                return null;
            }
        } catch (Exception exception) {
            return null;
        }
        Object tag = view.getTag(R.id.task_container);
        if (tag instanceof TaskProgressHolder) {
            return (TaskProgressHolder) tag;
        }
        return null;
    }

    /**
     * Views may be changed only while this returns true: the activity is not marked destroyed, the
     * container is still set and the framework is neither finishing nor destroying it.
     */
    public final boolean isUiActive() {
        return !this.destroyed && this.taskContainer != null && !this.isFinishing() && !this.isDestroyed();
    }

    /**
     * Rebuilds the whole list from scratch in a fixed order. Stale work is removed first, then
     * error rows are added, then live rows for the running tasks, and the status views are
     * refreshed at the end. If the running-task list cannot be read, the error rows stay and only
     * the status is refreshed.
     */
    public final void reloadTasks() {
        if (!this.isUiActive()) {
            return;
        }
        try {
            // Drops any queued fallback-removal message, because the rows it refers to are about
            // to be discarded.
            this.handler.removeMessages(1);
        } catch (Exception exception) {}
        // Listeners are detached before the rows go, so a callback cannot reach a row that is
        // being removed.
        this.cancelActiveTasks();
        ViewGroup container = this.taskContainer;
        if (container != null) {
            View removing = this.removingView;
            if (removing != null) {
                resetTaskView(removing);
                this.removingView = null;
            }
            // Removes from the end down to index 1 so that the remaining indices stay valid and
            // the fixed child at index 0 is kept.
            for (int i = container.getChildCount() - 1; i >= 1; i--) {
                resetTaskView(container.getChildAt(i));
                try {
                    container.removeViewAt(i);
                } catch (Exception exception) {}
            }
        }
        ArrayList errorRecords = null;
        try {
            errorRecords = TaskErrorRecord.loadAll(this);
        } catch (Exception exception) {}
        if (errorRecords != null) {
            ViewGroup target = this.taskContainer;
            int size = errorRecords.size();
            for (int i = 0; i < size; i++) {
                ViewGroup errorView = this.createErrorTaskView((TaskErrorRecord) errorRecords.get(i));
                if (errorView != null && target != null) {
                    try {
                        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
                        target.addView(errorView, new ViewGroup.LayoutParams(-2, -2));
                    } catch (Exception exception) {}
                }
            }
        }
        ArrayList runningTasks;
        try {
            runningTasks = TaskManager.getInstance(this).getRunningTasks();
        } catch (Exception exception) {
            this.updateStatusViews();
            return;
        }
        ViewGroup target = this.taskContainer;
        if (target != null) {
            int size = runningTasks.size();
            for (int i = 0; i < size; i++) {
                AbstractTask2 task = (AbstractTask2) runningTasks.get(i);
                if (task == null) {
                    continue;
                }
                TaskProgressHolder holder;
                try {
                    holder = new TaskProgressHolder(R.layout.task_progress_running_tasks, null, this);
                } catch (Exception exception) {
                    continue;
                }
                int iconResId = -1;
                try {
                    iconResId = task.getIconResId();
                } catch (Exception exception) {}
                try {
                    holder.setIcon(iconResId);
                    String label = "";
                    try {
                        label = task.getLabel();
                    } catch (Exception exception) {}
                    holder.setLabel(label, null);
                    int progress = task.progress;
                    holder.setProgress(task.progressText, progress, task.title);
                    // Setting the listener makes the row's cancel control call onCancelClicked on
                    // this activity.
                    holder.listener = this;
                } catch (Exception exception) {
                    holder.release();
                    continue;
                }
                View root = holder.root;
                if (root == null) {
                    holder.release();
                    continue;
                }
                long taskId = -1L;
                try {
                    taskId = task.taskId;
                } catch (Exception exception) {}
                try {
                    // Three tags per live row: the plain tag holds the boxed task id for
                    // findTaskView, task_container holds the holder, and progress_icon holds the
                    // task for onCancelClicked and the clear-all check.
                    root.setTag(Long.valueOf(taskId));
                    root.setTag(R.id.task_container, holder);
                    root.setTag(R.id.progress_icon, task);
                    target.addView(root, new ViewGroup.LayoutParams(-2, -2));
                    ArrayList<AbstractTask2> tasks = this.registeredTasks;
                    // The row is still added for a task that is already registered; only the
                    // listener registration is skipped, so the same task appearing twice in the
                    // running list is registered once.
                    if (tasks.contains(task)) {
                        continue;
                    }
                    tasks.add(task);
                    try {
                        task.listeners.add(this);
                    } catch (Exception exception) {
                        // If the listener cannot be added, the task is also removed from
                        // registeredTasks, so the list lists only tasks that really call back. The
                        // row stays visible without live updates.
                        tasks.remove(task);
                    }
                } catch (Exception exception) {
                    // Any failure while tagging or adding undoes the row so that no half-bound
                    // view remains in the container.
                    resetTaskView(root);
                    if (root.getParent() == target) {
                        try {
                            target.removeView(root);
                        } catch (Exception removeException) {}
                    }
                }
            }
        }
        this.updateStatusViews();
    }

    @Override
    public void onClick(View view) {
        if (view != null && view.getId() == R.id.btn_back) {
            this.finish();
            return;
        }
        TaskRecord taskRecord = null;
        View taskView = null;
        if (view != null && view.getId() == R.id.btn_clear_task_errors) {
            try {
                TaskManager.getInstance(this).clearErrors();
            } catch (Exception exception) {}
            ViewGroup container = this.taskContainer;
            if (container != null) {
                // Removes, from the end down to index 1, every row without a task under
                // progress_icon, which means every error row, while live task rows stay.
                for (int i = container.getChildCount() - 1; i >= 1; i--) {
                    View child = container.getChildAt(i);
                    if (!((child == null ? null : child.getTag(R.id.progress_icon)) instanceof AbstractTask2)) {
                        resetTaskView(child);
                        try {
                            container.removeViewAt(i);
                        } catch (Exception exception) {}
                    }
                }
            }
            this.updateStatusViews();
        } else {
            int errorCount = 0;
            // errorCount starts at 0 and keeps that value whenever the stored records cannot be
            // loaded, so a failed reload resets the manager's count to zero.
            if (view != null && view.getId() == R.id.tv_error && view.getTag() instanceof TaskErrorRecord) {
                TaskErrorRecord errorRecord = (TaskErrorRecord) view.getTag();
                if (errorRecord != null) {
                    String filePath = errorRecord.filePath;
                    if (!TextUtils.isEmpty(filePath)) {
                        TaskRecord retryRecord = AppUtils2.findTaskRecord(this, filePath);
                        Bundle bundle;
                        if (retryRecord != null) {
                            int taskType = retryRecord.taskType;
                            // A retry is offered only for a stored record that exists and passes
                            // isValid; otherwise bundle stays null and a toast is shown instead.
                            if (retryRecord.isValid()) {
                                bundle = new Bundle();
                                bundle.putInt("KEY:TASK:TYPE", taskType);
                                bundle.putString("KEY:RECOVERY:ID", retryRecord.id);
                                ArrayList srcPaths = retryRecord.srcPaths;
                                bundle.putStringArray("KEY:MULTI:SRC", (String[]) srcPaths.toArray(new String[srcPaths.size()]));
                                // Type 2 (paste) also needs the destination and paste mode, and
                                // type 3 also carries the delete mode. Other types send only the
                                // type, recovery id and source paths.
                                if (taskType == 2) {
                                    bundle.putString("KEY:SINGLE:DST", retryRecord.dstPath);
                                    bundle.putInt("KEY:PASTE:TYPE", retryRecord.pasteType);
                                } else if (taskType == 3) {
                                    bundle.putInt("KEY:DELETE:TYPE", retryRecord.deleteType);
                                }
                            } else {
                                bundle = null;
                            }
                        } else {
                            bundle = null;
                        }
                        if (bundle != null) {
                            Intent intent = new Intent(this, TaskActivity.class);
                            intent.setFlags(402653184);
                            intent.putExtras(bundle);
                            try {
                                this.startActivity(intent);
                            } catch (Exception exception) {
                                // When the launch fails, the method returns before the error
                                // record is deleted, so the user can try again.
                                Toast.makeText(this, R.string.error_in_create_task, 0).show();
                                return;
                            }
                            // After a successful launch, the stored error is removed and the
                            // manager's errorCount is recomputed from the records that remain. The
                            // recount happens while holding the manager's lock, and notifyState(4)
                            // is then sent.
                            TaskErrorRecord.removeByFilePath(this, filePath);
                            TaskManager taskManager = TaskManager.getInstance(this);
                            synchronized (taskManager) {
                                Context context = taskManager.context;
                                if (context != null) {
                                    try {
                                        ArrayList records = TaskErrorRecord.loadAll(context);
                                        if (records != null) {
                                            errorCount = records.size();
                                        }
                                    } catch (Exception exception) {}
                                }
                                taskManager.errorCount = errorCount;
                            }
                            taskManager.notifyState(4);
                            // Walk up to the row that sits directly in the task container.
                            while (view != null && view.getParent() instanceof View) {
                                View parent = (View) view.getParent();
                                if (parent == this.taskContainer) {
                                    taskView = view;
                                    break;
                                }
                                view = parent;
                            }
                            ViewGroup container = this.taskContainer;
                            // The row is removed at once, without the fade used by
                            // replaceErrorView.
                            if (taskView != null && container != null && taskView.getParent() == container) {
                                resetTaskView(taskView);
                                try {
                                    container.removeView(taskView);
                                } catch (Exception exception) {}
                                this.updateStatusViews();
                                return;
                            }
                            this.updateStatusViews();
                            return;
                        }
                        Toast.makeText(this, R.string.error_in_create_task, 0).show();
                    }
                }
            } else if (view != null && view.getId() == R.id.btn_error_clear && view.getTag() instanceof TaskErrorRecord) {
                TaskErrorRecord errorRecord = (TaskErrorRecord) view.getTag();
                if (errorRecord != null) {
                    // Clearing one error also deletes its stored task record, so it can no longer
                    // be retried.
                    if (!TextUtils.isEmpty(errorRecord.filePath)) {
                        AppUtils2.deleteTaskRecord(this, errorRecord.filePath);
                    }
                    synchronized (TaskErrorRecord.class) {
                        // Records with a file path are removed by path. Without a path, the stored
                        // preference string is split, the first entry that isSameError matches is
                        // skipped, and the rest are re-joined with the outer separator. For
                        // example, entries [A, B, A] with a match on A are written back as
                        // "B#TE-OUTER_SEP#A".
                        if (!TextUtils.isEmpty(errorRecord.filePath)) {
                            TaskErrorRecord.removeByFilePath(this, errorRecord.filePath);
                        } else {
                            try {
                                ArrayList entries = TaskErrorRecord.splitRecords(ObjectUtils.getString(this, "pref_key_task_erros", null));
                                StringBuilder builder = new StringBuilder();
                                int size = entries.size();
                                boolean removed = false;
                                for (int i = 0; i < size; i++) {
                                    String entry = (String) entries.get(i);
                                    TaskErrorRecord parsed = TaskErrorRecord.parse(entry);
                                    // Only the first stored entry that matches is dropped.
                                    if (!removed && TaskErrorRecord.isSameError(parsed, errorRecord)) {
                                        removed = true;
                                        continue;
                                    }
                                    if (!TextUtils.isEmpty(entry)) {
                                        if (builder.length() > 0) {
                                            builder.append("#TE-OUTER_SEP#");
                                        }
                                        builder.append(entry);
                                    }
                                }
                                // Empty entries are dropped during the re-join, but the preference
                                // is rewritten only when a match was found.
                                if (removed) {
                                    ObjectUtils.putString(this, "pref_key_task_erros", builder.toString());
                                }
                            } catch (Exception exception) {}
                        }
                    }
                    // Same count refresh as after a retry: errorCount becomes the size of the
                    // reloaded record list, or 0 when it cannot be loaded.
                    TaskManager taskManager = TaskManager.getInstance(this);
                    synchronized (taskManager) {
                        Context context = taskManager.context;
                        if (context != null) {
                            try {
                                ArrayList records = TaskErrorRecord.loadAll(context);
                                if (records != null) {
                                    errorCount = records.size();
                                }
                            } catch (Exception exception) {}
                        }
                        taskManager.errorCount = errorCount;
                    }
                    taskManager.notifyState(4);
                    // Walk up to the row that sits directly in the task container.
                    while (view != null && view.getParent() instanceof View) {
                        View parent = (View) view.getParent();
                        if (parent == this.taskContainer) {
                            taskView = view;
                            break;
                        }
                        view = parent;
                    }
                    ViewGroup container = this.taskContainer;
                    if (taskView != null && container != null && taskView.getParent() == container) {
                        resetTaskView(taskView);
                        try {
                            container.removeView(taskView);
                        } catch (Exception exception) {}
                        this.updateStatusViews();
                        return;
                    }
                    this.updateStatusViews();
                    return;
                }
            } else if (view != null && view.getId() == R.id.btn_error_location && view.getTag() instanceof TaskErrorRecord) {
                TaskErrorRecord errorRecord = (TaskErrorRecord) view.getTag();
                if (errorRecord != null) {
                    String filePath = errorRecord.filePath;
                    if (!TextUtils.isEmpty(filePath)) {
                        try {
                            // The task record is looked up so that getErrorLocation can prefer its
                            // paths over the error record's destination name.
                            taskRecord = AppUtils2.findTaskRecord(this, filePath);
                        } catch (Exception exception) {}
                    }
                }
                String location = getErrorLocation(errorRecord, taskRecord);
                if (TextUtils.isEmpty(location)) {
                    Toast.makeText(this, R.string.error_in_create_task, 0).show();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setAction("android.intent.action.VIEW");
                    // A location that starts with the file separator is treated as a filesystem
                    // path and turned into a file URI; anything else is parsed as a URI string.
                    intent.setData(location != null && location.startsWith(File.separator) ? Uri.fromFile(new File(location)) : Uri.parse(location));
                    intent.addFlags(603979776);
                    try {
                        this.startActivity(intent);
                        // The activity finishes only after the launch succeeds; on failure it
                        // stays open and shows a toast.
                        this.finish();
                    } catch (Exception exception) {
                        Toast.makeText(this, R.string.error_in_create_task, 0).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            this.requestWindowFeature(1);
        } catch (Exception exception) {}
        DisplayUtils.setEdgeToEdgeWindow(this, false, true);
        try {
            this.setContentView(R.layout.running_tasks);
        } catch (Exception exception) {
            this.finish();
            return;
        }
        View root = this.findViewById(R.id.running_tasks_root);
        if (root != null) {
            View statusBarScrim = this.findViewById(R.id.running_tasks_status_bar_scrim);
            View backView = this.findViewById(R.id.btn_back);
            View statusRowView = this.findViewById(R.id.running_tasks_status_row);
            View scrollView = this.findViewById(R.id.running_tasks_scroll);
            // The paddings from the layout are captured once as base values; the insets listener
            // receives them so that insets are added to these bases rather than piled onto padding
            // that was already adjusted.
            int paddingLeft = root.getPaddingLeft();
            int paddingTop = root.getPaddingTop();
            int paddingRight = root.getPaddingRight();
            int paddingBottom = root.getPaddingBottom();
            int backLeft = backView == null ? 0 : backView.getPaddingLeft();
            int backRight = backView == null ? 0 : backView.getPaddingRight();
            int rowLeft = statusRowView == null ? 0 : statusRowView.getPaddingLeft();
            int rowRight = statusRowView == null ? 0 : statusRowView.getPaddingRight();
            int scrollLeft = scrollView == null ? 0 : scrollView.getPaddingLeft();
            int scrollRight = scrollView == null ? 0 : scrollView.getPaddingRight();
            InsetsPaddingListener insetsListener = new InsetsPaddingListener(this, statusBarScrim, paddingLeft, paddingTop, paddingRight,
                    paddingBottom, backView, backLeft, backRight, statusRowView, rowLeft, rowRight, scrollView, scrollLeft, scrollRight);
            WeakHashMap viewMap = ViewCompatRegistry.views;
            WindowInsetsHelper.setCompatInsetsListener(root, insetsListener);
            // Asks for insets to be dispatched so that the listener runs on the first layout as
            // well as on later changes.
            DisplayUtils.requestApplyInsets(root);
        }
        this.destroyed = false;
        View container = this.findViewById(R.id.task_container);
        if (container instanceof ViewGroup) {
            this.taskContainer = (ViewGroup) container;
            View back = this.findViewById(R.id.btn_back);
            this.backButton = back;
            if (back != null) {
                back.setOnClickListener(this);
            }
            this.statusRow = this.findViewById(R.id.running_tasks_status_row);
            View text = this.findViewById(R.id.running_tasks_status_text);
            if (text instanceof TextView) {
                this.statusText = (TextView) text;
            }
            View clearButton = this.findViewById(R.id.btn_clear_task_errors);
            this.clearErrorsButton = clearButton;
            if (clearButton != null) {
                clearButton.setOnClickListener(this);
            }
            // The early return skips the finish() below, which runs only when no ViewGroup
            // container was found.
            return;
        }
        this.finish();
    }

    @Override
    public final void onDestroy() {
        this.destroyed = true;
        try {
            this.handler.removeCallbacksAndMessages(null);
        } catch (Exception exception) {}
        this.cancelActiveTasks();
        View back = this.backButton;
        if (back != null) {
            back.setOnClickListener(null);
        }
        View clearButton = this.clearErrorsButton;
        if (clearButton != null) {
            clearButton.setOnClickListener(null);
        }
        ViewGroup container = this.taskContainer;
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                resetTaskView(container.getChildAt(i));
            }
        }
        resetTaskView(this.removingView);
        this.backButton = null;
        this.statusRow = null;
        this.statusText = null;
        this.clearErrorsButton = null;
        this.taskContainer = null;
        this.removingView = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        this.reloadTasks();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.reloadTasks();
        try {
            TaskManager taskManager = TaskManager.getInstance(this);
            taskManager.uiVisible = true;
            taskManager.notifyState(1);
        } catch (Exception exception) {}
    }

    @Override
    public final void onStop() {
        if (!this.isChangingConfigurations()) {
            try {
                TaskManager taskManager = TaskManager.getInstance(this);
                taskManager.uiVisible = false;
                taskManager.notifyState(2);
            } catch (Exception exception) {}
        }
        if (this.isFinishing()) {
            this.cancelActiveTasks();
        }
        super.onStop();
    }

    // Fades the given row out while the rows below it slide up into its place.
    public final void replaceErrorView(ViewGroup viewGroup) {
        // Despite its name, this method removes the given row with an animation rather than
        // replacing it. It does nothing unless the UI is active and the row is not null. For
        // example, with children [fixed, A, B, C] and A removed, followingIndex becomes 2, so B
        // and C slide up while A fades.
        Handler handler = this.handler;
        if (this.isUiActive() && viewGroup != null) {
            ViewGroup container = this.taskContainer;
            int childCount = container.getChildCount();
            int followingIndex = 0;
            // Clears every row's running animation and notes the index just after the target. If
            // the target is not a child, followingIndex stays 0 and no row slides.
            for (int i = 1; i < childCount; i++) {
                try {
                    View child = container.getChildAt(i);
                    if (child != null) {
                        child.clearAnimation();
                    }
                    if (child == viewGroup) {
                        followingIndex = i + 1;
                    }
                } catch (Exception exception) {}
            }
            ArrayList<View> followingViews = new ArrayList<>();
            if (followingIndex > 0) {
                for (; followingIndex < childCount; followingIndex++) {
                    try {
                        followingViews.add(container.getChildAt(followingIndex));
                    } catch (Exception exception) {}
                }
            }
            View previous = this.removingView;
            // Only one row may be fading at a time, so an unfinished earlier removal is completed
            // at once by resetting the view and detaching it.
            if (previous != null) {
                try {
                    resetTaskView(previous);
                    this.removingView.clearAnimation();
                    container.removeView(this.removingView);
                } catch (Exception exception) {}
                this.removingView = null;
            }
            this.removingView = viewGroup;
            Animation fadeOut;
            try {
                fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            } catch (Exception exception) {
                // When the fade-out cannot be loaded, the row is handed to the handler as message
                // 1 instead of being animated.
                handler.obtainMessage(1, viewGroup).sendToTarget();
                return;
            }
            fadeOut.setAnimationListener(new FadeOutListener(this, viewGroup));
            // Type 1 is Animation.RELATIVE_TO_SELF, so a y end value of -1.0 moves each following
            // row up by its own height. The duration matches the fade. The same animation instance
            // is shared by all following rows.
            Animation slideUp = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1.0F);
            slideUp.setDuration(fadeOut.getDuration());
            int size = followingViews.size();
            for (int i = 0; i < size; i++) {
                View following = followingViews.get(i);
                if (following != null) {
                    try {
                        following.startAnimation(slideUp);
                    } catch (Exception exception) {}
                }
            }
            try {
                viewGroup.startAnimation(fadeOut);
            } catch (Exception exception) {
                handler.obtainMessage(1, viewGroup).sendToTarget();
            }
        }
    }

    /**
     * Shows the status row only when TaskManager reports at least one running task or error. The
     * clear-errors button is shown only when errors exist. The empty-tips view is shown when the
     * container is missing or holds only its fixed child at index 0.
     */
    public final void updateStatusViews() {
        View row = this.statusRow;
        status:
        if (row != null) {
            TaskManager taskManager;
            try {
                taskManager = TaskManager.getInstance(this);
            } catch (Exception exception) {
                // If the manager cannot be obtained, the status row is left as it was, but the
                // empty-tips check below still runs.
                break status;
            }
            int runningCount = taskManager.getRunningCount();
            int errorCount = taskManager.getErrorCount();
            if (runningCount <= 0 && errorCount <= 0) {
                this.statusRow.setVisibility(View.GONE);
                View clearButton = this.clearErrorsButton;
                if (clearButton != null) {
                    clearButton.setVisibility(View.GONE);
                }
            } else {
                this.statusRow.setVisibility(View.VISIBLE);
                TextView text = this.statusText;
                if (text != null) {
                    // The counts are read again for the text, so the label may reflect values
                    // newer than the ones used for the visibility decision.
                    text.setText(taskManager.formatStatus(taskManager.getRunningCount(), taskManager.getErrorCount()));
                }
                View clearButton = this.clearErrorsButton;
                if (clearButton != null) {
                    clearButton.setVisibility(errorCount > 0 ? 0 : 8);
                }
            }
        }
        try {
            View emptyTips = this.findViewById(R.id.empty_tips);
            if (emptyTips != null) {
                ViewGroup container = this.taskContainer;
                emptyTips.setVisibility(container != null && container.getChildCount() > 1 ? 8 : 0);
            }
        } catch (Exception exception) {}
    }
}
