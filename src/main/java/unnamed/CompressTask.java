/*
 * Builds the compress dialog in code and runs one compression from it. The constructor keeps the
 * FileNode sources and takes the default folder from the first one; start shows the view that
 * buildContent makes; OK leads to startCompression, which checks the inputs and wires a
 * CompressJob to a FileOperationTask worker. TaskManager is told when the job starts, fails, is
 * cancelled or completes. The job reports back through the TaskCallback2 methods, which update the
 * bar and close the dialog on the UI thread. The field views, task and dialog are shared between
 * these steps.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.DirSelectionActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The compress dialog: asks for the archive name (".zip", or ".7z" for a 7z archive), the
 * compression level (store, fast, normal, max), an optional password and the target folder (the sources' folder by default, or one picked with DirSelectionActivity, request
 * code 0, which MainActivity hands back through setTargetDir), then packs the selected files with
 * a FileOperationTask and shows its progress.
 */
public final class CompressTask implements TaskCallback2 {
    public final Activity activity;
    public final String title;
    public final ArrayList<FileNode> nodes = new ArrayList<>();
    /** The folder the archive is written to. */
    public String targetDir;
    public AlertDialogWrapper progressDialog;
    /** The dialog now on screen. */
    public Dialog dialog;
    public AbstractTask2 task;

    private EditText nameField;
    private EditText pathField;
    private Spinner levelSpinner;
    private EditText passwordField;
    private ProgressBar progressBar;
    private TextView statusText;
    private Button okButton;

    public CompressTask(Activity activity, String title, List nodes) {
        this.activity = activity;
        this.title = title;
        // Entries that are not FileNode are dropped without notice, so nodes may end up empty, and
        // then start returns false.
        if (nodes != null) {
            for (Object node : nodes) {
                if (node instanceof FileNode) {
                    this.nodes.add((FileNode) node);
                }
            }
        }
        // Example: /sdcard/Docs/a.txt gives /sdcard/Docs; targetDir stays null when there are no
        // sources or the first path is null.
        String first = this.nodes.isEmpty() ? null : AbstractTask2.pathOf(this.nodes.get(0));
        this.targetDir = first == null ? null : new File(first).getParent();
    }

    /** Sets the target folder, e.g. the one picked in DirSelectionActivity. */
    public void setTargetDir(String path) {
        // A null or empty path is ignored and the current folder is kept.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        targetDir = path;
        // pathField exists only once buildContent has run; before that only targetDir changes, and
        // buildContent copies it into the field later.
        if (pathField != null) {
            pathField.setText(path);
        }
    }

    public boolean isRunning() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Shows the dialog; false without a live activity or without sources. */
    public boolean start() {
        // An empty targetDir also refuses, since defaultName and the path field are built from it.
        if (!ActivityUtils.isAlive(activity) || nodes.isEmpty() || TextUtils.isEmpty(targetDir)) {
            return false;
        }
        progressDialog = new AlertDialogWrapper(activity, 0);
        progressDialog.setTitle(title);
        progressDialog.setContentView(buildContent());
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling the dialog cancels any running job; touches outside do not close it.
        progressDialog.setOnCancelListener(d -> cancelTask());
        dialog = progressDialog;
        progressDialog.show();
        return true;
    }

    /** The default archive name: the single source's name, else its folder's name, with .zip. */
    public String defaultName() {
        FileNode first = nodes.get(0);
        // Example: one source report.pdf gives report.pdf.zip; several sources in /sdcard/Docs
        // give Docs.zip; an empty base name, as for a root folder, gives archive.zip.
        String base = nodes.size() == 1 ? first.getName() : new File(targetDir).getName();
        if (TextUtils.isEmpty(base)) {
            base = "archive";
        }
        return base + ".zip";
    }

    private View buildContent() {
        // 16dp turned into pixels by the screen density, e.g. 48 px at density 3.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);

        nameField = new EditText(activity);
        nameField.setSingleLine(true);
        nameField.setText(defaultName());
        content.addView(nameField);

        LinearLayout pathRow = new LinearLayout(activity);
        pathRow.setOrientation(LinearLayout.HORIZONTAL);
        pathField = new EditText(activity);
        pathField.setSingleLine(true);
        pathField.setText(targetDir);
        // Width 0 with weight 1 gives the path field the room the browse button leaves.
        pathRow.addView(pathField, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button browse = new Button(activity);
        browse.setText("…");
        browse.setOnClickListener(v -> pickFolder());
        pathRow.addView(browse);
        content.addView(pathRow);

        levelSpinner = new Spinner(activity);
        ViewDialogUtils.setupSpinnerAdapter(activity, levelSpinner, R.array.compress_levels);
        // The third level is chosen first; the chosen position goes to the worker as
        // compressionLevel.
        levelSpinner.setSelection(2);
        content.addView(levelSpinner);
        passwordField = new EditText(activity);
        passwordField.setSingleLine(true);
        passwordField.setHint(R.string.blank_password_hint);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        content.addView(passwordField);

        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        content.addView(progressBar);
        statusText = new TextView(activity);
        statusText.setVisibility(View.GONE);
        content.addView(statusText);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        // Cancel both cancels a running job and closes the dialog; a later finish callback's
        // dismiss then does nothing.
        cancel.setOnClickListener(v -> {
            cancelTask();
            dismiss();
        });
        buttons.addView(cancel);
        okButton = new Button(activity);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(v -> startCompression());
        buttons.addView(okButton);
        content.addView(buttons);
        return content;
    }

    private void pickFolder() {
        Intent intent = new Intent(activity, DirSelectionActivity.class);
        intent.putExtra("is_only_open_dir", true);
        // Uses the HostActivity launcher when it takes the request, otherwise the platform call;
        // both use request code 0.
        if (!(activity instanceof HostActivity) || !((HostActivity) activity).launchForResult(intent, 0)) {
            activity.startActivityForResult(intent, 0);
        }
    }

    /** Starts the FileOperationTask with the chosen name, folder, level and password. */
    public void startCompression() {
        // Once a job exists, further OK taps do nothing; task is not cleared in this class, so one
        // dialog runs at most one compression.
        if (task != null) {
            return;
        }
        String name = nameField.getText().toString().trim();
        String folder = pathField.getText().toString().trim();
        // The folder must exist as a directory; one toast covers both checks, naming the empty
        // name when that fails.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(folder) || !new File(folder).isDirectory()) {
            Toast.makeText(activity, TextUtils.isEmpty(name) ? R.string.error_empty_name : R.string.error_folder_gone, Toast.LENGTH_SHORT).show();
            return;
        }
        File target = new File(folder, name);
        // An existing file at the target is refused, not overwritten.
        if (target.exists()) {
            Toast.makeText(activity, R.string.error_file_already_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        // targetDir takes the folder as typed, which may differ from the picked one.
        targetDir = folder;

        CompressJob job = new CompressJob(activity, this, title);
        FileOperationTask operation = new FileOperationTask();
        operation.sources = new ArrayList(nodes);
        operation.context = activity;
        // The archivers take the password under this name; an empty one leaves the archive open.
        operation.destination = passwordField.getText().toString();
        // Format 1 for a name ending in .7z in any case (Backup.7Z too), otherwise 0; the name is
        // written as typed, with no extension added.
        operation.archiveFormat = name.toLowerCase(Locale.ROOT).endsWith(".7z") ? 1 : 0;
        operation.compressionLevel = levelSpinner.getSelectedItemPosition();
        operation.targetFile = new LocalFileNode(target);
        // The job is both the worker's cancel token and its progress sink, and job.task points
        // back to the worker.
        operation.cancelToken = job;
        operation.progress = job;
        job.task = operation;
        task = job;
        // If registering or prepare throws, onTaskError reports it and closes the dialog, and the
        // inputs are never locked.
        try {
            TaskManager.getInstance(activity).onTaskStarted(job);
            job.prepare();
        } catch (Exception e) {
            onTaskError(job, e);
            return;
        }
        // Inputs are locked and the bar stays indeterminate until the first progress report gives
        // a value.
        okButton.setEnabled(false);
        nameField.setEnabled(false);
        pathField.setEnabled(false);
        levelSpinner.setEnabled(false);
        passwordField.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(target.getName());
        // The job starts only after the UI is locked.
        job.start();
    }

    private void cancelTask() {
        AbstractTask2 running = task;
        if (running != null) {
            running.cancel();
        }
    }

    public void dismiss() {
        // dialog is cleared first so a second call, e.g. Cancel and then onTaskFinished, does
        // nothing; any exception from dismiss is swallowed.
        Dialog shown = dialog;
        dialog = null;
        if (shown != null && shown.isShowing()) {
            try {
                shown.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onTaskProgress(AbstractTask2 task, int progress, String fileName, String itemName) {
        // Views are touched only inside runOnUiThread; the first report switches the bar from
        // indeterminate to a value out of 100.
        activity.runOnUiThread(() -> {
            if (progressBar != null) {
                progressBar.setIndeterminate(false);
                progressBar.setProgress(progress);
            }
            if (statusText != null && !TextUtils.isEmpty(itemName)) {
                statusText.setText(itemName);
            }
        });
    }

    @Override
    public void onTaskEvent(AbstractTask2 task, int what) {
    }

    @Override
    public boolean onTaskError(AbstractTask2 failed, Exception error) {
        // TaskManager hears of the failure at once; the toast shows the exception message, or the
        // task description when that message is null or empty, and then the dialog closes.
        TaskManager.getInstance(activity).onTaskFailed(failed, error);
        activity.runOnUiThread(() -> {
            String message = error == null ? null : error.getMessage();
            Toast.makeText(activity, TextUtils.isEmpty(message) ? failed.getDescription() : message,
                    Toast.LENGTH_LONG).show();
            dismiss();
        });
        return true;
    }

    @Override
    public void onTaskFinished(AbstractTask2 finished) {
        // A cancelled job is reported as cancelled and any other finish as completed; the dialog
        // closes either way.
        if (finished.cancelled) {
            TaskManager.getInstance(activity).onTaskCancelled(finished);
        } else {
            TaskManager.getInstance(activity).onTaskCompleted(finished);
        }
        activity.runOnUiThread(this::dismiss);
    }

    /** The background task of one compression; its worker is the FileOperationTask. */
    public static final class CompressJob extends AbstractTask2 {
        public final String label;

        public CompressJob(Context context, TaskCallback2 listener, String label) {
            super(context, listener);
            this.label = label;
        }

        @Override
        public String getTitle() {
            // A null label gives an empty title.
            return label == null ? "" : label;
        }
    }
}
