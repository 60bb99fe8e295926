/*
 * Drives a dialog that asks for a folder name, either to create a folder or to rename a file. The
 * constructor builds and binds the layout, pre-fills and selects the name, and links the input and
 * buttons to a ButtonGroup. Any failure during setup calls release and stops. validateName checks
 * a proposed name, and runAsync hands work to the app's serial executor while the dialog is still
 * alive. release detaches every listener and clears the references. dismissSafely and every early
 * exit in the constructor end in release, after which isAlive returns false.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.activities.MainActivity;

import java.util.ArrayList;

public final class NewFolderDialog {

    /**
     * This handler is bound to the main looper and is used to deliver a failure when the executor
     * rejects a task.
     */
    public final Handler mainHandler;
    public final boolean rename;
    public MainActivity activity;
    public MainViewModel listener;
    public ListSelectionController fileProvider;
    public FileNode fileItem;
    public android.app.Dialog dialog;

    public EditText nameInput;
    public Button neutralButton;
    public Button confirmButton;
    public ButtonGroup buttonState;

    public NameLengthWatcher textWatcher;

    /**
     * This flag is volatile, so a write to dismissed is visible to other threads calling isAlive.
     */
    public volatile boolean dismissed;
    public boolean busy;

    public NewFolderDialog(MainActivity activity,
                           MainViewModel listener,
                           ListSelectionController fileProvider,
                           boolean rename,
                           FileNode fileItem) {

        this.mainHandler = new Handler(Looper.getMainLooper());
        this.rename = rename;
        this.activity = activity;
        this.listener = listener;
        this.fileProvider = fileProvider;
        // The file is kept only in rename mode. In create mode it is always null.
        this.fileItem = rename ? fileItem : null;

        // Each failed setup step below calls release, which sets dismissed to true, so isAlive
        // stays false for a half-built dialog.
        if (activity == null) {
            release();
            return;
        }

        try {
            if (rename) {
                dialog = ViewDialogUtils.createTitledDialog(
                        R.layout.dialog_new_folder,
                        activity,
                        activity.getString(R.string.rename)
                );
            } else {
                dialog = ViewDialogUtils.createTitledDialog(
                        R.layout.dialog_new_folder,
                        activity,
                        activity.getString(R.string.new_folder)
                );
            }
        } catch (Exception ignored) {
            release();
            return;
        }

        if (dialog == null) {
            release();
            return;
        }

        // The dismiss listener is attached before the views are bound, and release removes it
        // again if a later step fails.
        dialog.setOnDismissListener(new DialogDismissListener2(this));

        View dialogView = ViewDialogUtils.getDialogContentView(dialog);
        if (dialogView == null) {
            release();
            return;
        }

        DialogNewFolderBinding binding;
        try {
            binding = DialogNewFolderBinding.bind(dialogView);
        } catch (Exception e) {
            release();
            return;
        }

        nameInput = (EditText) binding.nameEdit;
        neutralButton = (Button) binding.neutralButton;
        confirmButton = (Button) binding.confirmButton;

        confirmButton.setOnClickListener(new ClickActionListener(1, this));

        if (neutralButton != null) {
            neutralButton.setOnClickListener(new SubtitleClickListener(1, this));
        }

        // This check comes after the click listeners are attached, so release can detach them when
        // there is no input.
        if (nameInput == null) {
            release();
            return;
        }

        // Typing is capped at 255 characters, and the selection math below also clamps to 255.
        nameInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(255)
        });

        if (rename) {
            // When no file was passed in, the first selected item from the provider is used. If
            // that also fails, the name is empty.
            FileNode effectiveFile = this.fileItem;
            if (effectiveFile == null && fileProvider != null) {
                try {
                    effectiveFile = fileProvider.getFirstSelectedItem();
                } catch (Exception ignored) { }
            }

            String currentName = null;
            if (effectiveFile != null) {
                try {
                    currentName = effectiveFile.getName();
                } catch (Exception ignored) { }
            }

            if (currentName == null) currentName = "";

            String extension = FileUtils.getFileExtension(currentName);

            nameInput.setText(currentName);

            // Place the cursor before the extension
            int maxSelIndex = Math.min(currentName.length(), 255);
            int extLen = TextUtils.isEmpty(extension) ? 0 : extension.length() + 1;
            int cursorPos = Math.max(0, maxSelIndex - extLen);

            nameInput.setSelection(cursorPos);

            if (confirmButton != null) {
                confirmButton.setText(R.string.rename);
            }
        } else {
            if (confirmButton != null) {
                confirmButton.setText(R.string.create);
            }

            // The default comes from the string resource and is made unique within the current
            // directory. If both yield nothing, it falls back to "New folder".
            String defaultName = getStringOrEmpty(activity, R.string.new_folder_name);

            if (activity != null) {
                try {
                    defaultName = FileUtils.makeUniqueNameIn(
                            activity.getCurrentDirectory(),
                            defaultName
                    );
                } catch (Exception ignored) { }
            }

            if (TextUtils.isEmpty(defaultName)) {
                defaultName = "New folder";
            }

            nameInput.setText(defaultName);
            nameInput.setSelection(defaultName.length());
        }

        // The text is read back after both branches have filled it in, so the selection below
        // overrides the cursor set earlier. A dot at index 0 or no dot at all selects the whole
        // name. For example, ".nomedia" is fully selected, while "report.txt" selects 0 to 6.
        String fullText = nameInput != null
                ? nameInput.getText() != null
                ? nameInput.getText().toString()
                : ""
                : "";
        int extensionIdx = fullText.lastIndexOf(".");
        int selectionEnd = extensionIdx <= 0 ? fullText.length() : extensionIdx;

        // On TV devices only the cursor is moved, and the keyboard is not forced open.
        if (AppUtils.isTvDevice(activity)) {
            nameInput.setSelection(Math.min(selectionEnd, 255));
        } else {
            nameInput.requestFocus();
            nameInput.setSelection(
                    0,
                    Math.min(selectionEnd, 255)
            );
        }

        if (dialog.getWindow() != null
                && !AppUtils.isTvDevice(activity)) {
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            );
        }

        textWatcher = new NameLengthWatcher(this);
        nameInput.addTextChangedListener(textWatcher);

        // The first pair maps the input to itself, and the second maps the confirm button to both
        // buttons. ButtonGroup receives these pairs with the dialog and the confirm button.
        ArrayList<ViewPair> viewPairs = new ArrayList<>();
        viewPairs.add(
                new ViewPair(
                        nameInput,
                        new View[]{nameInput}
                )
        );
        viewPairs.add(
                new ViewPair(
                        confirmButton,
                        new View[]{neutralButton, confirmButton}
                )
        );
        buttonState = new ButtonGroup(
                dialog,
                confirmButton,
                viewPairs
        );
    }

    /**
     * Returns "" for a null context or when the resource lookup throws, so the error messages
     * below never receive null.
     */
    public static String getStringOrEmpty(Context ctx, int resId) {
        if (ctx == null) return "";
        try {
            return ctx.getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Checks run in order: an empty name fails first. Next, a name equal to the given file's own
     * name fails, as a RecoverableException with an empty message when renaming or an
     * AccessException when creating. Last comes AppUtils.validateFileName. A null parentFile skips
     * the middle check.
     */
    public final void validateName(
            FileNode parentFile,
            String newName,
            Context context
    ) throws AccessException,
            RecoverableException {

        if (TextUtils.isEmpty(newName)) {
            throw new AccessException(
                    getStringOrEmpty(
                            context,
                            R.string.error_empty_name
                    )
            );
        }

        if (parentFile != null) {
            String existingName = null;
            try {
                existingName = parentFile.getName();
            } catch (Exception ignored) { }

            if (TextUtils.equals(
                    existingName,
                    newName
            )) {
                if (rename) {
                    throw new RecoverableException(
                            ""
                    );
                }
                throw new AccessException(
                        getStringOrEmpty(
                                context,
                                R.string.error_file_already_exist
                        )
                );
            }
        }

        // Returns an error message resource, or -1 when the name is valid
        int nameResId = AppUtils.validateFileName(newName);

        if (nameResId != -1) {
            throw new AccessException(
                    getStringOrEmpty(
                            context,
                            nameResId
                    )
            );
        }
    }

    /**
     * Every step is null-checked, so calling release more than once is harmless. It does not
     * dismiss the dialog; it only unhooks listeners and drops references. mainHandler and rename
     * are final and stay set.
     */
    public final void release() {

        if (buttonState != null) {
            buttonState.detach();
            buttonState = null;
        }

        dismissed = true;
        busy = false;

        if (dialog != null) {
            dialog.setOnDismissListener(null);
        }

        if (confirmButton != null) {
            confirmButton.setOnClickListener(null);
        }

        if (neutralButton != null) {
            neutralButton.setOnClickListener(null);
        }

        if (nameInput != null &&
                textWatcher != null) {
            try {
                nameInput.removeTextChangedListener(
                        textWatcher
                );
            } catch (Exception ignored) { }
        }

        nameInput = null;
        neutralButton = null;
        confirmButton = null;
        dialog = null;
        listener = null;
        fileProvider = null;
        activity = null;
        fileItem = null;
        textWatcher = null;
    }

    /**
     * dismissed is set before dismissing, and the dialog is read into a local because release
     * clears the field. The finally block runs release even when dismiss throws.
     */
    public final void dismissSafely() {

        Dialog currentDialog = dialog;
        dismissed = true;

        if (currentDialog == null) {
            release();
            return;
        }

        try {
            if (currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch (Exception ignored) { } finally {
            release();
        }
    }

    /**
     * All three must hold: not dismissed, a dialog is still set, and the host activity found
     * through ActivityUtils counts as alive.
     */
    public final boolean isAlive() {

        Activity hostActivity =
                ActivityUtils.findActivity(activity);

        return !dismissed
                && dialog != null
                && ActivityUtils.isAlive(hostActivity);
    }

    /**
     * This does nothing once the dialog is no longer alive. If handing the task to the serial
     * executor throws, the error is reported, and an ErrorDeliveryRunnable carrying the throwable
     * is posted to the main thread for the completion.
     */
    public final void runAsync(
            TaskCallable task,
            ResultListener4 completion
    ) {

        if (!isAlive()) return;

        try {
            FileManagerApplication.serialExecutor.execute(
                    new DialogTaskRunnable(
                            this,
                            task,
                            completion,
                            0
                    )
            );
        } catch (Throwable t) {
            ErrorReporter.report(t);

            Runnable fail = new ErrorDeliveryRunnable(
                    this,
                    completion,
                    t,
                    1
            );

            try {
                mainHandler.post(fail);
            } catch (Throwable ht) {
                ErrorReporter.report(ht);
            }
        }
    }

    /**
     * The toast is skipped once the dialog is no longer alive, and any exception from showing it
     * is swallowed.
     */
    public final void showToast(int resId) {
        if (!isAlive()) return;
        try {
            Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) { }
    }
}
