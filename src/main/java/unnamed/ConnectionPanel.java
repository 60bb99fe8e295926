package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

/**
 * The "new file" dialog of the phone and TV screens: asks for a name, creates the empty file in
 * the folder on screen (CreateFileTask) off the main thread, then marks it for selection and
 * lists the folder again.
 */
public final class ConnectionPanel {
    public final Activity activity;
    public final MainViewModel browser;
    public final ListSelectionController adapter;
    public Dialog dialog;
    public EditText inputView;
    public boolean creating;

    public ConnectionPanel(Activity activity, MainViewModel browser, ListSelectionController adapter) {
        this.activity = activity;
        this.browser = browser;
        this.adapter = adapter;
        if (!ActivityUtils.isAlive(activity) || browser == null || browser.currentDir == null) {
            return;
        }
        AlertDialogWrapper shown = new AlertDialogWrapper(activity, 0);
        shown.setTitle(R.string.new_file);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        inputView = new EditText(activity);
        inputView.setSingleLine(true);
        // As on the classic layout (FileContentFragment's new_file), the proposed name is "New
        // file.txt", with the part before the extension selected so typing replaces it.
        String proposed = activity.getString(R.string.new_file) + ".txt";
        inputView.setText(proposed);
        inputView.setSelection(0, proposed.lastIndexOf('.'));
        inputView.addTextChangedListener(new FileNameLengthWatcher(this));
        content.addView(inputView);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> shown.dismiss());
        buttons.addView(cancel);
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> create());
        buttons.addView(ok);
        content.addView(buttons);
        shown.setContentView(content);
        shown.setOnDismissListener(new DialogDismissListener(this));
        dialog = shown;
    }

    /** True when the dialog was built and can be shown. */
    public boolean isReady() {
        return dialog != null;
    }

    /**
     * Creates the file named in the field (CreateFileTask refuses an empty name with its message);
     * the dialog closes once it exists.
     */
    public void create() {
        if (creating || inputView == null) {
            return;
        }
        final String name = inputView.getText().toString().trim();
        final FileNode parent = browser.currentDir;
        creating = true;
        final CreateFileTask task = new CreateFileTask(this, name, activity, parent);
        try {
            FileManagerApplication.fixedExecutor.execute(() -> {
                FileNode created = null;
                Exception failure = null;
                try {
                    created = task.createFile();
                } catch (Exception e) {
                    failure = e;
                }
                final FileNode result = created;
                final Exception error = failure;
                activity.runOnUiThread(() -> finishCreate(result, error));
            });
        } catch (RuntimeException e) {
            finishCreate(null, e);
        }
    }

    private void finishCreate(FileNode created, Exception error) {
        creating = false;
        if (created == null) {
            String message = error == null ? null : error.getMessage();
            Toast.makeText(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.error_create_new_file_fail) : message,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (adapter != null) {
            adapter.pendingName = created.getName();
        }
        Dialog shown = dialog;
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        refresh();
    }

    /** Lists the folder on screen again, so the new file shows. */
    public void refresh() {
        if (browser != null) {
            browser.refresh(null, true);
        }
    }

    /** The dialog closed: nothing more is kept. */
    public void onDialogDismissed() {
        release();
    }

    public void release() {
        dialog = null;
        inputView = null;
    }
}
