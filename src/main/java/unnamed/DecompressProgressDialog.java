/*
 * Runs one archive extraction from a single dialog. start checks the archive and shows the view
 * that buildContent makes. startExtraction builds a DecompressTask whose Extraction worker picks
 * an extractor through kindOf. The TaskCallback2 methods report progress, errors and completion
 * back on the UI thread. start must come before startExtraction, because startExtraction uses the
 * views that buildContent creates. The static current field weakly refers to the dialog that start
 * shows, and finishTask clears it only while it still points here.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.activities.DecompressActivity;
import com.jalsabex.filemanager.activities.DirSelectionActivity;

import org.apache.commons.compress.compressors.CompressorException;
import org.apache.commons.compress.compressors.CompressorStreamFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * The extract dialog: shows the archive's contents (DisplayUtils.buildArchivePreview, read in
 * the background), asks for the target folder (the archive's folder by default, Downloads for a
 * copy of a shared archive, or one picked
 * with DirSelectionActivity, request code 1) and an optional password, then runs a DecompressTask
 * and shows its progress. zip, zipx and jar go through ZipArchiver; tar, 7z, ar, arj, cpio, dump
 * and rar through ArchiveExtractTask with an ArchiveReader; single compressed streams (.gz, .xz,
 * .bz2, .lzma, .br, .z, .sz, .lz4, .zst) through ArchiveExtractor.
 */
public final class DecompressProgressDialog implements TaskCallback2 {
    /** The dialog that waits for a picked folder, if any. */
    public static Reference current;

    public final Activity activity;
    public final String title;
    /**
     * The file to extract: its path decides both the default target folder and which extractor
     * runs.
     */
    public final FileNode archive;
    /** The folder the archive is extracted into. */
    public FileNode outputDir;
    /**
     * start points this field, dialog and shownDialog at the same dialog; isRunning tests this one
     * and isShowing tests shownDialog.
     */
    public AlertDialogWrapper progressDialog;
    /** The options dialog, which the cancel button cancels. */
    public Dialog dialog;
    /** The dialog now on screen. */
    public Dialog shownDialog;
    /** Set once extraction has started: the archive (maybe a temp copy) now belongs to the task. */
    public boolean keepOutput;
    /**
     * Stays null until startExtraction builds a task. It then blocks a second start and is what
     * cancelTask stops.
     */
    public DecompressTask task;

    private EditText pathField;
    private EditText passwordField;
    /** The archive's entry list. */
    public TextView previewText;
    private ProgressBar progressBar;
    private TextView statusText;
    private Button okButton;

    public DecompressProgressDialog(Activity activity, String title, FileNode archive) {
        this.activity = activity;
        this.title = title;
        this.archive = archive;
        String path = AbstractTask2.pathOf(archive);
        // The default target is the archive's parent folder. A null path leaves outputDir null,
        // which hasOutput then reports as false.
        String parent = path == null ? null : new File(path).getParent();
        // A copy of a shared archive lies in the app's private cache: its contents go to Downloads.
        if (DecompressActivity.isPathInsideDecompressDir(path)) {
            parent = StorageUtils.downloadsDir;
        }
        this.outputDir = parent == null ? null : FileNode.fromPath(parent);
    }

    public static String toPath(FileNode node) {
        return AbstractTask2.pathOf(node);
    }

    public boolean hasOutput() {
        return outputDir != null;
    }

    /** Sets the target folder before the dialog is shown. */
    public void setDestinationPath(String path) {
        setTargetDir(path);
    }

    /** Sets the target folder, e.g. the one picked in DirSelectionActivity. */
    public void setTargetDir(String path) {
        // A null or empty path is ignored, so the earlier target stays.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        outputDir = FileNode.fromPath(path);
        // The field exists only after buildContent, so before start only outputDir changes.
        if (pathField != null) {
            pathField.setText(path);
        }
    }

    public boolean isRunning() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /** Whether the dialog (waiting for a folder or the start) is on screen. */
    public boolean isShowing() {
        return shownDialog != null && shownDialog.isShowing();
    }

    /** Shows the dialog; false when the archive is not a local file of a known type. */
    public boolean start() {
        String path = AbstractTask2.pathOf(archive);
        // Rejects a dead activity, a path that is null or not an existing file, and a name that
        // kindOf doesn't know. For example, notes.txt gives kind 0.
        if (!ActivityUtils.isAlive(activity) || path == null || !new File(path).isFile()
                || kindOf(new File(path).getName()) == 0) {
            return false;
        }
        progressDialog = new AlertDialogWrapper(activity, 0);
        progressDialog.setTitle(title);
        progressDialog.setContentView(buildContent());
        // With this off, a touch outside the dialog can't dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling the dialog stops a running task and does nothing before a task exists.
        progressDialog.setOnCancelListener(d -> cancelTask());
        dialog = progressDialog;
        shownDialog = progressDialog;
        current = new WeakReference<>(this);
        progressDialog.show();
        return true;
    }

    private View buildContent() {
        // Converts 16 dp to pixels, for example 32 px at density 2.0.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);

        previewText = new TextView(activity);
        previewText.setMaxLines(12);
        content.addView(previewText);
        // start has already checked that this path is non-null and names a file.
        File file = new File(AbstractTask2.pathOf(archive));
        // The preview is built on the shared executor and posted back to the UI thread, so reading
        // the archive doesn't block the screen.
        FileManagerApplication.fixedExecutor.execute(() -> {
            CharSequence preview = DisplayUtils.buildArchivePreview(activity, file);
            activity.runOnUiThread(() -> previewText.setText(preview));
        });

        LinearLayout pathRow = new LinearLayout(activity);
        pathRow.setId(R.id.decompress_path_root);
        pathRow.setOrientation(LinearLayout.HORIZONTAL);
        pathField = new EditText(activity);
        pathField.setSingleLine(true);
        pathField.setText(toPath(outputDir));
        // Width 0 with weight 1 lets the path field take all the room the browse button leaves.
        pathRow.addView(pathField, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button browse = new Button(activity);
        browse.setText("…");
        browse.setOnClickListener(v -> pickFolder());
        pathRow.addView(browse);
        content.addView(pathRow);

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
        cancel.setOnClickListener(new ClickHandler(0, this));
        buttons.addView(cancel);
        okButton = new Button(activity);
        okButton.setText(android.R.string.ok);
        // Repeat presses are harmless, since startExtraction returns at once once a task exists.
        okButton.setOnClickListener(v -> startExtraction());
        buttons.addView(okButton);
        content.addView(buttons);
        return content;
    }

    private void pickFolder() {
        Intent intent = new Intent(activity, DirSelectionActivity.class);
        intent.putExtra("is_only_open_dir", true);
        // The app's main screen takes the result through its own launcher (as CompressTask's).
        boolean launched = activity instanceof HostActivity ? ((HostActivity) activity).launchForResult(intent, 1)
                : activity instanceof IntentLauncher && ((IntentLauncher) activity).launchIntent(intent, 1);
        // Falls back to the platform API when neither launcher interface applies or the launch
        // returns false. The request code is 1 either way.
        if (!launched) {
            activity.startActivityForResult(intent, 1);
        }
    }

    /** Starts the DecompressTask with the chosen folder and password. */
    public void startExtraction() {
        if (task != null) {
            return;
        }
        // The typed path, trimmed, wins over outputDir. It must name an existing folder, or a
        // toast appears and nothing starts.
        String target = pathField == null ? toPath(outputDir) : pathField.getText().toString().trim();
        if (TextUtils.isEmpty(target) || !new File(target).isDirectory()) {
            Toast.makeText(activity, R.string.error_bad_file, Toast.LENGTH_SHORT).show();
            return;
        }
        outputDir = FileNode.fromPath(target);
        // An empty field gives an empty string, not null.
        String password = passwordField == null ? null : passwordField.getText().toString();

        DecompressTask extract = new DecompressTask(activity, this);
        extract.sourceItem = archive;
        extract.targetItem = outputDir;
        extract.targetPath = target;
        if (activity instanceof DecompressActivity) {
            File temp = ((DecompressActivity) activity).tempFile;
            // True only when the archive is the activity's own temp copy, compared by path.
            extract.usesTempFile = temp != null && temp.getPath().equals(AbstractTask2.pathOf(archive));
            // The copy of a shared archive is named "<time>_<name>" (ContentArchiveCopyTask); it
            // moves to "<time>/<name>", so its contents go to a folder named after the archive.
            int cut = extract.usesTempFile ? temp.getName().indexOf('_') : -1;
            // For 123_photos.zip, cut is 3, which gives <parent>/123/photos.zip. A name without an
            // underscore gives cut -1 and no rename.
            File named = cut < 0 ? null : new File(new File(temp.getParent(), temp.getName().substring(0, cut)), temp.getName().substring(cut + 1));
            // The source switches only if the folder is newly made and the rename succeeds.
            // Otherwise the task keeps the original copy.
            if (named != null && named.getParentFile().mkdir() && temp.renameTo(named)) {
                ((DecompressActivity) activity).tempFile = named;
                extract.sourceItem = FileNode.fromPath(named.getPath());
            }
        }
        extract.task = new Extraction(extract, password);
        task = extract;
        // Set before prepare, so even a start that fails counts as handed over to the task.
        keepOutput = true;
        // Registering or preparing may throw. The error then goes through onTaskError, which
        // toasts and closes, and the controls below stay as they are.
        try {
            TaskManager.getInstance(activity).onTaskStarted(extract);
            extract.prepare();
        } catch (Exception e) {
            onTaskError(extract, e);
            return;
        }
        // Locks the inputs while the task runs. The bar stays indeterminate until onTaskProgress
        // sees a known total size.
        okButton.setEnabled(false);
        pathField.setEnabled(false);
        passwordField.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(extract.getDefaultSubtitle());
        extract.start();
    }

    private void cancelTask() {
        DecompressTask running = task;
        if (running != null) {
            running.cancel();
        }
    }

    public void dismiss() {
        Dialog shown = shownDialog;
        // Cleared before dismissing, so a repeated call finds nothing left to dismiss.
        shownDialog = null;
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
    }

    /** Ends this dialog's part: forgets it and closes an activity that only exists to extract. */
    public void finishTask() {
        // Clears current only while it still points at this dialog, so a reference held by a newer
        // dialog survives.
        if (current != null && current.get() == this) {
            current = null;
        }
        // Finishes a DecompressActivity, if it is still alive, once the extraction ends.
        if (activity instanceof DecompressActivity && ActivityUtils.isAlive(activity)) {
            activity.finish();
        }
    }

    @Override
    public void onTaskProgress(AbstractTask2 task, int progress, String fileName, String itemName) {
        activity.runOnUiThread(() -> {
            // While totalSize is 0, progress is ignored and the bar stays indeterminate. The bar's
            // maximum is 100.
            if (progressBar != null && task.totalSize > 0) {
                progressBar.setIndeterminate(false);
                progressBar.setProgress(progress);
            }
        });
    }

    @Override
    public void onTaskEvent(AbstractTask2 task, int what) {
    }

    @Override
    public boolean onTaskError(AbstractTask2 failed, Exception error) {
        // TaskManager is told on the calling thread; the toast and close are posted to the UI
        // thread.
        TaskManager.getInstance(activity).onTaskFailed(failed, error);
        activity.runOnUiThread(() -> {
            // In the app's wording (ResourceHelper.getErrorMessage), else "Could not extract NAME."
            String message = error == null ? null : ResourceHelper.getErrorMessage(error.getMessage());
            Toast.makeText(activity, TextUtils.isEmpty(message) ? failed.getDescription() : message,
                    Toast.LENGTH_LONG).show();
            close();
        });
        return true;
    }

    @Override
    public void onTaskFinished(AbstractTask2 finished) {
        // The cancelled flag decides whether TaskManager records a cancellation or a completion.
        if (finished.cancelled) {
            TaskManager.getInstance(activity).onTaskCancelled(finished);
        } else {
            TaskManager.getInstance(activity).onTaskCompleted(finished);
        }
        activity.runOnUiThread(this::close);
    }

    private void close() {
        Dialog shown = shownDialog;
        // With a window, DispatchRunnable4 is posted to run 300 ms later; without one the dialog
        // is dismissed at once. In both cases finishTask runs right away.
        if (shown != null && shown.getWindow() != null) {
            shown.getWindow().getDecorView().postDelayed(new DispatchRunnable4(this, shown, 2), 300);
        } else {
            dismiss();
        }
        finishTask();
    }

    /** 1 zip, 2 multi-entry archive, 3 single compressed stream, 0 unknown. */
    public static int kindOf(String name) {
        // Locale.US keeps case folding fixed, so a locale such as Turkish can't change how "I"
        // lowers.
        String lower = name.toLowerCase(Locale.US);
        // Zip-family suffixes are tested first, so they choose ZipArchiver even if ArchiveReader
        // also accepts them.
        if (lower.endsWith(".zip") || lower.endsWith(".zipx") || lower.endsWith(".jar")) {
            return 1;
        }
        if (ArchiveReader.supports(lower)) {
            return 2;
        }
        // A name that ArchiveReader doesn't support but that ends in .gz gives 3; a name with no
        // listed suffix gives 0.
        return compressorOf(lower) != null ? 3 : 0;
    }

    /** The commons-compress name of a single-stream format, by file suffix. */
    public static String compressorOf(String lowerName) {
        // Each suffix includes its dot, so x.tbz2 matches only .tbz2, and x.lz matches no entry
        // and gives null.
        String[][] suffixes = {
                {".tgz", CompressorStreamFactory.GZIP}, {".gz", CompressorStreamFactory.GZIP},
                {".tbz2", CompressorStreamFactory.BZIP2}, {".tbz", CompressorStreamFactory.BZIP2},
                {".bz2", CompressorStreamFactory.BZIP2}, {".txz", CompressorStreamFactory.XZ},
                {".xz", CompressorStreamFactory.XZ}, {".tlz", CompressorStreamFactory.LZMA},
                {".lzma", CompressorStreamFactory.LZMA}, {".br", CompressorStreamFactory.BROTLI},
                {".z", CompressorStreamFactory.Z}, {".sz", CompressorStreamFactory.SNAPPY_FRAMED},
                {".lz4", CompressorStreamFactory.LZ4_FRAMED}, {".zst", CompressorStreamFactory.ZSTANDARD}};
        for (String[] suffix : suffixes) {
            if (lowerName.endsWith(suffix[0])) {
                return suffix[1];
            }
        }
        return null;
    }

    /** The worker: picks the extractor for the archive's type and runs it. */
    private static final class Extraction implements Task {
        private final DecompressTask task;
        private final String password;

        Extraction(DecompressTask task, String password) {
            this.task = task;
            this.password = password;
        }

        @Override
        public void execute() throws Exception {
            // Reads sourceItem again here, because startExtraction may have switched it to the
            // renamed copy.
            LocalFileNode source = new LocalFileNode(new File(AbstractTask2.pathOf(task.sourceItem)));
            LocalFileNode target = new LocalFileNode(new File(task.targetPath));
            File file = source.file;
            switch (kindOf(file.getName())) {
                case 1: {
                    try (ZipArchive zip = new ZipArchive(file.getPath())) {
                        // Adds the uncompressed sizes of file entries to the task's total so that
                        // progress has a denominator. Folders and entries of size 0 or less add
                        // nothing, and the archive is closed before ZipArchiver runs.
                        List<ReferenceRecord> entries = zip.getEntries();
                        for (ReferenceRecord entry : entries) {
                            if (!entry.directory && entry.uncompressedSize > 0) {
                                task.addSize(entry.uncompressedSize);
                            }
                        }
                    }
                    new ZipArchiver().mergeNodes(source, target, password, task, task);
                    break;
                }
                case 2: {
                    ArchiveExtractTask extractor = new ArchiveExtractTask();
                    extractor.helper = new ExtractionHelper(2);
                    extractor.reader = ArchiveReader.open(file, password);
                    // The first pass runs with dryRun set, and finally clears it even if that pass
                    // fails. A fresh reader is then opened for the second pass, which runs without
                    // dryRun.
                    task.dryRun = true;
                    try {
                        extractor.mergeNodes(source, target, password, task, task);
                    } finally {
                        task.dryRun = false;
                    }
                    extractor.reader = ArchiveReader.open(file, password);
                    extractor.mergeNodes(source, target, password, task, task);
                    break;
                }
                case 3: {
                    ArchiveExtractor extractor = new ArchiveExtractor();
                    extractor.outputPathProvider = new ExtractionHelper(3);
                    // The decompressed stream reaches the extractor through extractCallback.
                    extractor.extractCallback = openStream(file);
                    extractor.mergeNodes(source, target, password, task, task);
                    break;
                }
                default:
                    // An unknown kind fails with the app's bad-file message.
                    throw new IOException(ResourceHelper.getStringRes(R.string.error_bad_file));
            }
        }

        private static InputStream openStream(File file) throws IOException {
            String format = compressorOf(file.getName().toLowerCase(Locale.US));
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
            if (CompressorStreamFactory.Z.equals(format)) {
                // The app's own .Z (LZW) decoder; -1: no memory limit.
                return new UnixCompressInputStream(in, -1);
            }
            // If commons-compress can't build the stream, the open file is closed before
            // rethrowing, so its descriptor isn't left open.
            try {
                return new CompressorStreamFactory().createCompressorInputStream(format, in);
            } catch (CompressorException e) {
                in.close();
                throw new IOException(e.getMessage(), e);
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onStart() {
        }
    }
}
