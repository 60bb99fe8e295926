/*
 * Runs one file task behind a non-cancelable progress dialog and reports its lifecycle to
 * TaskManager. The task is built from a TaskRequest or restored from an Intent's extras, possibly
 * through a TaskPreparer; startTask then prepares it, may ask for cellular confirmation, starts it
 * and shows the dialog. Task callbacks store progress in volatile fields and post codes to a
 * main-looper handler. Completion posts a delayed dismiss, while errors, cancel and
 * move-to-background go through dismissAndFinish, whose onDismiss call releases the views and
 * clears the activity reference.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.DecompressActivity;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.phone.rx.RxBus;

import java.util.ArrayList;

/**
 * 任务进度对话框：显示任务进度，并在任务完成、出错、取消或转入后台时交给 TaskManager 处理。
 */
public final class TaskProgressController implements TaskCallback2, DialogInterface.OnDismissListener, CallbackListener {
    /**
     * Codes posted to handler: a dismiss after the task finishes, the first show of the dialog,
     * and later view refreshes.
     */
    private static final int MSG_DISMISS_DIALOG = 1, MSG_SHOW_DIALOG = 2, MSG_UPDATE_VIEW = 3;

    public final DeferredAction2 retryRunnable = new DeferredAction2(13, this);
    /**
     * Bound to the main looper, so codes posted from task callbacks are handled on the UI thread.
     */
    public final TaskMessageHandler  handler = new TaskMessageHandler(this, Looper.getMainLooper(), 1);
    public Activity activity;
    public AbstractTask2 task;
    public TaskPreparer preparer;
    public Dialog dialog;
    /**
     * cancelRequested picks cancel over move-to-background in onDismiss; dismissed blocks a second
     * onDismiss and further view updates; taskRecycled marks a task handed to the background and
     * keeps the decompress temp file.
     */
    public boolean cancelRequested = false, dismissed, ignoreResult, taskRecycled;
    public String titlePrefix, sourceId;
    public int lastProgressIndex = -1, lastMessageIndex = -1;
    /**
     * Volatile because onTaskProgress writes them and the handler reads them when a posted message
     * is processed.
     */
    public volatile String currentName, currentFile, progressText;
    /**
     * True until the first progress callback, which shows the dialog instead of refreshing it.
     */
    public volatile boolean firstUpdate = true;
    public volatile int progress;
    public ProgressDialogView progressView;
    public View pendingView;
    public ButtonGroup buttonBar;
    public TouchDelegateListener layoutListener;

    public TaskProgressController(Activity activity, TaskRequest args) {
        this.activity = activity;
        // A finishing or destroyed activity leaves the controller with no dialog and no task.
        if (isActivityUnusable(activity)) {
            return;
        }
        if (!createDialog()) {
            return;
        }
        registerToMainActivity();
        this.sourceId = args.sourceId;

        AbstractTask2 newTask = null;
        // Type 2 builds a PasteRetryTask and type 3 a DeleteFilesTask; any other type leaves
        // newTask null.
        switch (args.type) {
            case 2:
                try {
                    ArrayList<FileNode> qfiles = new ArrayList<>();
                    // A non-FileNode entry throws ClassCastException, which is caught below, so
                    // the request yields no task. Null entries are only skipped.
                    for (Object item : args.items) {
                        FileNode mf = (FileNode) item;
                        if (null != mf) {
                            qfiles.add(mf);
                        }
                    }
                    // A paste needs at least one file, a destination and a nonzero mode; if any is
                    // missing, no task is built.
                    if ((qfiles.size() != 0) && (null != args.destination) && (args.mode != 0)) {
                        // Remote when either side is: local files pasted into a remote destination
                        // give true, and so does one remote source pasted into a local folder.
                        boolean remote = args.destination.isRemote || qfiles.stream().anyMatch(it -> null != it && it.isRemote);
                        newTask = new PasteRetryTask(activity, this, qfiles, args.destination, args.mode, args.overwrite, remote);
                    }
                } catch (Exception ignored) {}
                break;
            case 3:
                try {
                    ArrayList<FileNode> list = new ArrayList<>();
                    for (Object item : args.items) {
                        FileNode mf = (FileNode) item;
                        if (null != mf) {
                            list.add(mf);
                        }
                    }
                    if (!list.isEmpty()) {
                        newTask = new DeleteFilesTask(activity, this, list, 0);
                    }
                } catch (Exception ignored) {}
                break;
        }
        this.task = newTask;

        // Without a task the controller marks itself dismissed and unregisters before
        // releaseViews, because releaseViews nulls the activity that unregisterFromActivity needs;
        // the dialog is never shown.
        if (null != this.task) {
            startTask();
        } else {
            this.dismissed = true;
            unregisterFromActivity();
            releaseViews();
        }
    }

    public static boolean isActivityUnusable(Activity a) {
        return null == a || a.isFinishing() || a.isDestroyed();
    }

    // ---------------- 任务回调 ----------------

    @Override
    public void onTaskProgress(AbstractTask2 task, int progress, String fileName, String itemName) {
        long length;
        // A null task makes this field read throw, and the update is dropped.
        try {
            length = task.totalSize;
        } catch (Exception ignored) {
            return;
        }
        // A positive total size shows as its formatted value in parentheses; a size of zero or
        // less shows the in_cal string in parentheses instead.
        String sizeStr = (length > 0) ? ("(" + FileUtils.formatSizeAuto(length) + ")") : ("(" + getStringSafe(R.string.in_cal) + ")");
        progressText = StringHelper.concat(new StringBuilder(), TextUtils.isEmpty(this.titlePrefix) ? "" : this.titlePrefix, sizeStr);
        // Clamped to 0–100, so 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        this.currentFile = fileName;
        String oldName = this.currentName;
        this.currentName = itemName;
        // The first call posts a show; after that a refresh is posted only at 100 percent, which
        // also drops a pending show, or when the item name goes from empty to set, so going from
        // 40 to 41 percent with the same name posts nothing.
        if (this.firstUpdate) {
            this.firstUpdate = false;
            this.handler.sendEmptyMessage(MSG_SHOW_DIALOG);
        } else {
            if (this.progress == 100) {
                this.handler.removeMessages(MSG_SHOW_DIALOG);
                this.handler.sendEmptyMessage(MSG_UPDATE_VIEW);
            } else if (TextUtils.isEmpty(oldName) && !TextUtils.isEmpty(this.currentName)) {
                this.handler.sendEmptyMessage(MSG_UPDATE_VIEW);
            }
        }
    }

    @Override
    public void onTaskEvent(AbstractTask2 task, int what) {
        // The event code is replayed on the UI thread through an IndexedRunnable; once the
        // activity is unusable the event is dropped.
        IndexedRunnable r = new IndexedRunnable(what, 2, this);
        if (isActivityUnusable(this.activity)) {
            return;
        }
        try {
            this.activity.runOnUiThread(r);
        } catch (Exception ignored) {}
    }

    @Override
    public boolean onTaskError(AbstractTask2 task, Exception ex) {
        try {
            // The error goes out on RxBus with sourceId before anything else, so subscribers hear
            // of it even if the steps below fail.
            RxBus.getInstance().post(new ErrorResult(ex, this.sourceId));
        } catch (Exception ignored) {}
        // Prefers the stored task and falls back to the argument; both are null when the Intent
        // constructor fails to start its preparer, and then TaskManager is not told.
        AbstractTask2 realTask = (null != this.task) ? this.task : task;
        if (null != realTask) {
            this.ignoreResult = true;
            try {
                realTask.removeListener(this);
                if (!isActivityUnusable(this.activity)) {
                    TaskManager.getInstance(this.activity).onTaskFailed(realTask, ex);
                }
            } catch (Exception ignored) {}
            this.task = null;
        }
        // In a DecompressActivity, an ErrorWithHint opens an ErrorHintDialog and the activity
        // stays open while it shows; if show returns false or throws, or the error has no hint,
        // dismissAndFinish runs at once.
        if (this.activity instanceof DecompressActivity) {
            if (isActivityUnusable(this.activity)) {
                dismissAndFinish();
            } else if (ex instanceof ErrorWithHint) {
                try {
                    if (!new ErrorHintDialog(this.activity, ((ErrorWithHint) ex).hint, ((ErrorWithHint) ex).getMessage(),
                            new VariantDispatcher(14, this)
                    ).show()) {
                        dismissAndFinish();
                    }
                } catch (Exception ignored) {
                    dismissAndFinish();
                }
            } else {
                dismissAndFinish();
            }
        } else {
            // The error dialog appears only when no sourceId is set; with a sourceId the RxBus
            // post above is the only report.
            if (TextUtils.isEmpty(this.sourceId) && !isActivityUnusable(this.activity)) {
                ViewDialogUtils.showErrorDialog(this.activity, ex);
            }
            dismissAndFinish();
        }
        return true;
    }

    @Override
    public void onTaskFinished(AbstractTask2 task) {
        this.ignoreResult = true;
        // If both this.task and the argument are null, removeListener throws inside the try and
        // TaskManager hears nothing.
        AbstractTask2 realTask = (null != this.task) ? this.task : task;
        try {
            realTask.removeListener(this);
            if (!isActivityUnusable(this.activity)) {
                TaskManager.getInstance(this.activity).onTaskCompleted(realTask);
            }
        } catch (Exception ignored) {}
        this.task = null;
        // The dialog closes through a MSG_DISMISS_DIALOG message 500 ms later; if it isn't
        // showing, no message is posted here.
        if ((null != this.dialog) && this.dialog.isShowing()) {
            this.handler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 500);
        }
    }

    // ---------------- 进度对话框回调 ----------------

    @Override
    public void onMoveToBackground() {
        if (!isActivityUnusable(this.activity)) {
            // A background task reports through a notification, so the permission is asked for
            // (once) here.
            new CallbackAdapter3(0, this.activity).requestNotificationPermission();
        }
        // With cancelRequested unset, the onDismiss this triggers hands the task to TaskManager as
        // a background task instead of cancelling it.
        dismissAndFinish();
    }

    @Override
    public void onCancelClicked(ProgressInfo dialogView) {
        // Set before dismissing so onDismiss takes the cancel branch.
        this.cancelRequested = true;
        dismissAndFinish();
    }

    // ---------------- 生命周期 ----------------

    public void startTask() {
        // Needs a live activity, a task and the progress view; otherwise nothing happens and
        // TaskManager is not told about the task.
        if (isActivityUnusable(this.activity) || (null == this.task) || (null == this.progressView)) return;
        // TaskManager learns of the task before prepare, so a failure in prepare or below reaches
        // onTaskError and is reported as failed.
        TaskManager.getInstance(this.activity).onTaskStarted(this.task);
        try {
            this.task.prepare();
            this.progressView.setTitle(this.task.getTitle());
            String subtitle = this.task.subtitle;
            // An empty subtitle falls back to the task's default; if that throws, the subtitle
            // stays empty.
            if (TextUtils.isEmpty(subtitle)) {
                subtitle = "";
                try {
                    subtitle = this.task.getDefaultSubtitle();
                } catch (Exception ignored) {}
            }
            this.progressView.setSubtitle(subtitle, this.task.getDetail());
            String prefix = "";
            if (null != this.task) {
                try {
                    prefix = this.task.getPrefix();
                } catch (Exception ignored) {}
            }
            this.titlePrefix = prefix;
            // Until the size is known, the status shows the prefix followed by the in_cal string
            // in parentheses, the same form onTaskProgress uses for a size of zero or less.
            this.progressView.setStatusText(this.titlePrefix + "(" + getStringSafe(R.string.in_cal) + ")");
            // For a network task the ConnectivityManager comes from the application context, or
            // from the activity when that is null; any lookup failure leaves it null and skips the
            // cellular check.
            if (this.task.needsNetwork) {
                Activity current = this.activity;
                NetworkMonitor.register(current);
                NetworkCapabilities caps = null;
                ConnectivityManager cm;
                if (current != null) {
                    try {
                        Context application = current.getApplicationContext();
                        Object service = (application != null ? application : current)
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (service instanceof ConnectivityManager) {
                            cm = (ConnectivityManager) service;
                        } else {
                            cm = null;
                        }
                    } catch (RuntimeException ignored) {
                        cm = null;
                    }
                } else {
                    cm = null;
                }
                // The first lookup feeds the current network's capabilities to NetworkMonitor; the
                // second reads them again for the cellular test below.
                if (cm != null) {
                    try {
                        Network activeNetwork = cm.getActiveNetwork();
                        if (activeNetwork != null) {
                            NetworkMonitor.updateCapabilities(cm, activeNetwork, cm.getNetworkCapabilities(activeNetwork));
                        }
                    } catch (RuntimeException ignored) {}
                }
                if (cm != null) {
                    try {
                        Network activeNetwork = cm.getActiveNetwork();
                        if (activeNetwork != null) {
                            caps = cm.getNetworkCapabilities(activeNetwork);
                        }
                    } catch (RuntimeException ignored) {}
                }

                // On a cellular network the task is not started here: a confirmation dialog is
                // shown and startTask returns. If that dialog is not ready, is null, or fails to
                // show, the task is dropped through finishTaskSilently.
                if ((caps != null) && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    CellularConfirmDialog v = new CellularConfirmDialog(this.activity, this.task, this);
                    if (v.ready) {
                        Dialog confirm = v.dialog;
                        if (null != confirm) {
                            try {
                                confirm.show();
                                if (null == v.scrollListener) {
                                    ConfirmDialog dialog = v.dialog;
                                    if (dialog == null) return;
                                    v.scrollListener = ViewDialogUtils.watchScrollLayout(dialog, R.id.dialog_confirm_scroll, R.id.dialog_confirm_button_root);
                                }
                                return;
                            } catch (Exception ignored) {
                                v.close();
                            }
                        }
                    }
                    finishTaskSilently(this.task);
                    return;
                }
            }
            // A dismissal during the steps above keeps the task from starting.
            if (!this.dismissed && (null != this.task)) {
                this.task.start();
                showProgressDialog();
            }
        } catch (Exception ex) {
            onTaskError(this.task, ex);
        }
    }

    public void showProgressDialog() {
        if (isActivityUnusable(this.activity)) return;
        if ((null == this.dialog) || (null == this.progressView)) return;
        try {
            // updateProgressView below returns unless the dialog is showing, so it must run after
            // show().
            this.dialog.show();
            this.dialog.setContentView(this.progressView.rootView);
            View abortBtn  = this.progressView.rootView.findViewById(R.id.btn_abort_task);
            View bgBtn     = this.progressView.rootView.findViewById(R.id.btn_move_task_to_bg);
            ArrayList<ViewPair> pairs = new ArrayList<>();
            pairs.add(new ViewPair(bgBtn, new View[]{abortBtn, bgBtn}));
            this.buttonBar = new ButtonGroup(this.dialog, bgBtn, pairs);
            ViewDialogUtils.setupDialogFocus(this.activity, this.progressView.rootView);
            updateProgressView();
        } catch (Exception ignored) {}
    }

    public void updateProgressView() {
        if (this.dismissed || isActivityUnusable(this.activity)) return;
        // Refreshes only while the dialog is showing and the controller is not dismissed.
        if ((null == this.dialog) || (null == this.progressView) || !this.dialog.isShowing()) return;
        try {
            this.progressView.refresh();
            Dialog wrapper = this.dialog;
            ViewDialogUtils.sizeDialogLayout(wrapper, R.id.task_progress_scroll);
            View sv = ViewDialogUtils.getDialogContentView(wrapper);
            if (sv != null) {
                // Posted to the content view, so the scroll fix runs on a later pass of the UI
                // queue, after the sizing above.
                sv.post(new ScrollFixRunnable(wrapper, R.id.task_progress_scroll));
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Set first; dismissAndFinish checks it so that onDismiss does not run twice.
        this.dismissed = true;
        cancelPreparer();
        if (null != this.task) {
            // A requested cancel stops the task and reports it cancelled; otherwise the task is
            // handed to TaskManager as a background task.
            if (this.cancelRequested) {
                this.ignoreResult = true;
                try {
                    this.task.cancel();
                } catch (Exception ignored) {}
                try {
                    this.task.removeListener(this);
                    if (!isActivityUnusable(this.activity)) {
                        TaskManager.getInstance(this.activity).onTaskCancelled(this.task);
                    }
                } catch (Exception ignored) {}
                this.task = null;
            } else {
                detachTask();
                // Also marks the task as backgrounded when detachTask threw and kept it, so isBusy
                // stays true and dismissAndFinish keeps the temp file.
                this.taskRecycled = true;
            }
        }
        // Drops every pending message and callback, including a delayed dismiss, so none of them
        // runs against released views.
        this.handler.removeCallbacksAndMessages(null);
        unregisterFromActivity();
        releaseViews();
    }

    public void cancelPreparer() {
        // The field is cleared before cancel, so a second call finds nothing to cancel.
        TaskPreparer cur = this.preparer;
        this.preparer = null;
        if (null == cur) return;
        try {
            cur.cancel();
        } catch (Exception ignored) {}
    }

    public void dismissAndFinish() {
        // The activity is read before onDismiss, because releaseViews nulls this.activity.
        Activity ctx = this.activity;
        try {
            if (null != this.dialog) {
                this.dialog.dismiss();
            }
        } catch (Exception ignored) {}
        // If the dismiss listener has not run yet, or there is no dialog, onDismiss is called
        // directly.
        if (!this.dismissed) {
            onDismiss(null);
        }
        if (isActivityUnusable(ctx) || !(ctx instanceof DecompressActivity)) return;

        // 任务未转入后台时删除解压用的临时文件
        boolean preserve = this.taskRecycled;
        if (!preserve) {
            try {
                DecompressActivity a = (DecompressActivity) ctx;
                if ((null != a.tempFile) && a.tempFile.exists()) {
                    a.tempFile.delete();
                }
            } catch (Exception ignored) {}
            ((DecompressActivity) ctx).tempFile = null;
        }
        ctx.finish();
    }

    public String getStringSafe(int resId) {
        // Returns an empty string once the activity is gone, as after releaseViews, or when the
        // lookup throws.
        if (isActivityUnusable(this.activity)) {
            return "";
        }
        try {
            return this.activity.getString(resId);
        } catch (Exception ignored) {
            return "";
        }
    }

    public boolean isBusy() {
        // Neither taskRecycled nor ignoreResult is reset in this class, so once either is set
        // isBusy stays true after the task reference is cleared.
        return (null != this.task) || (null != this.preparer) || this.taskRecycled || this.ignoreResult;
    }

    public void finishTaskSilently(AbstractTask2 carrier) {
        // Ends the task without showing anything: the task leaves TaskManager, state code 6 is
        // sent only when that removal succeeded, and the task is discarded before the views are
        // released.
        this.dismissed    = true;
        this.ignoreResult = true;
        AbstractTask2 realTask = (null != this.task) ? this.task : carrier;
        if (null != realTask) {
            try {
                realTask.removeListener(this);
                if (!isActivityUnusable(this.activity)) {
                    TaskManager subscription = TaskManager.getInstance(this.activity);
                    if (subscription.removeTask(realTask)) {
                        subscription.notifyState(6);
                    }
                }
            } catch (Exception ignored) {}
            try {
                realTask.discard();
            } catch (Exception ignored) {}
        }
        this.task = null;
        cancelPreparer();
        unregisterFromActivity();
        releaseViews();
    }

    public void detachTask() {
        // Acts unless the controller is already dismissed with no task; without a task it only
        // sets ignoreResult.
        if (!this.dismissed || (null != this.task)) {
            cancelPreparer();
            if (null == this.task) {
                this.ignoreResult = true;
                return;
            }
            try {
                this.task.removeListener(this);
                // If moving to the background throws, the task stays referenced and taskRecycled
                // is not set here.
                TaskManager.getInstance(this.activity).moveToBackground(this.task);
                this.taskRecycled = true;
                this.task = null;
            } catch (Exception ignored) {}
        }
    }

    public void releaseViews() {
        View pendingLayout = this.pendingView;
        this.pendingView = null;
        if (pendingLayout != null) {
            try {
                pendingLayout.removeCallbacks(this.retryRunnable);
            } catch (Exception ignored) {}
        }
        // The layout listener is removed from the decor view while the activity is still known;
        // the field is cleared either way.
        if ((null != this.layoutListener) && (null != this.activity)) {
            try {
                Window w = this.activity.getWindow();
                View decorView = (w == null) ? null : w.getDecorView();
                if (null != decorView) {
                    decorView.removeOnLayoutChangeListener(this.layoutListener);
                }
            } catch (Exception ignored) {}
            this.layoutListener = null;
        } else {
            this.layoutListener = null;
        }
        if (null != this.buttonBar) {
            this.buttonBar.release();
            this.buttonBar = null;
        }
        if (null != this.dialog) {
            try {
                // The dismiss listener is cleared before dismissing, so this dismissal does not
                // re-enter onDismiss.
                this.dialog.setOnDismissListener(null);
                if (this.dialog.isShowing()) this.dialog.dismiss();
            } catch (Exception ignored) {}
        }
        if (null != this.progressView) {
            try {
                this.progressView.release();
            } catch (Exception ignored) {}
        }
        // With activity null, isActivityUnusable is true from here on, so most later callbacks and
        // updates return early.
        this.dialog       = null;
        this.progressView = null;
        this.activity     = null;
        this.titlePrefix  = null;
        this.sourceId     = null;
    }

    private void registerToMainActivity() {
        try {
            Activity current = this.activity;
            if (current instanceof MainActivity) {
                ((MainActivity) current).backgroundTasks.add(this);
            }
        } catch (Exception ignored) {}
    }

    public boolean createDialog() {
        try {
            this.dialog = new Dialog(this.activity, R.style.ThemeDialogProgress);
            ViewDialogUtils.applyModernWindowStyle(this.dialog);
            // Neither an outside touch nor back closes the dialog; onDismiss is registered as its
            // dismiss listener.
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setOnDismissListener(this);
            this.dialog.setCancelable(false);
            this.progressView = new ProgressDialogView(R.layout.task_progress_dialog, this.dialog, this.activity);
            this.progressView.callback = this;
            // The decor layout listener is added once; releaseViews removes it.
            if (!isActivityUnusable(this.activity) && (null == this.layoutListener)) {
                Window w = this.activity.getWindow();
                View decorView = (w == null) ? null : w.getDecorView();
                if (null != decorView) {
                    this.layoutListener = new TouchDelegateListener(1, this);
                    decorView.addOnLayoutChangeListener(this.layoutListener);
                }
            }
            return true;
        } catch (Exception ignored) {
            releaseViews();
            return false;
        }
    }

    public void unregisterFromActivity() {
        try {
            Activity current = this.activity;
            if (current instanceof MainActivity) {
                ((MainActivity) current).backgroundTasks.remove(this);
            }
        } catch (Exception ignored) {}
    }

    // ---------------- 构造：从 Intent 恢复任务 ----------------

    public TaskProgressController(Activity activity, Intent launchIntent) {
        this.activity = activity;
        if (isActivityUnusable(activity)) {
            return;
        }
        if (!createDialog()) {
            return;
        }
        registerToMainActivity();
        // This path reads sourceId from the SOURCE_ID_KEY extra and tries to rebuild the task from
        // the extras.
        this.sourceId = launchIntent.getStringExtra("SOURCE_ID_KEY");
        Bundle b = launchIntent.getExtras();
        this.task        = ActivityUtils.restoreTask(this.activity, this, b, false);
        if (null != this.task) {
            startTask();
        } else {
            // When the task can't be rebuilt directly, a TaskPreparer is started with the same
            // extras and the status shows task_preparing meanwhile; cancelPreparer stops it on
            // dismissal.
            if (null != this.progressView) {
                this.progressView.setStatusText(getStringSafe(R.string.task_preparing));
            }
            try {
                this.preparer = new TaskPreparer(this, b);
                this.preparer.execute(new Void[0]);
            } catch (Exception ex) {
                this.preparer = null;
                // With no task yet, onTaskError skips TaskManager and only reports the error and
                // dismisses.
                onTaskError(null, ex);
            }
        }
    }
}
