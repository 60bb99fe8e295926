package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.jalsabex.app.R;

/**
 * Asks what to do with an item that could not be pasted: skip it, skip all such items, or cancel.
 * Folders and files keep separate choices; batchMode picks which one the buttons write.
 */
public final class PasteErrorDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    public final Context context;
    public AlertDialogWrapper dialog;
    public TextView subContentView;
    public TextView typeView;
    public TextView skipAllButton;
    public ListenerHolder pendingDismiss;
    public Callback3 pendingCallback;
    /**
     * Choice codes: 1 skip, 2 not asked yet, 3 cancel.
     */
    public volatile int fileChoice = 2;
    public volatile int folderChoice = 2;
    public volatile boolean rememberFileChoice;
    public volatile boolean rememberFolderChoice;
    // True while the prompt is about a folder.
    public boolean batchMode;
    public volatile boolean dismissHandled;

    public PasteErrorDialog(Activity activity, String title) {
        this.context = activity;
        this.dialog = ViewDialogUtils.createTitledDialog(R.layout.dialog_paste_error, activity, title);
        if (this.dialog == null) {
            return;
        }
        this.dialog.setOnDismissListener(this);
        this.dialog.setCanceledOnTouchOutside(false);
        View root = ViewDialogUtils.getDialogContentView(this.dialog);
        if (root == null) {
            return;
        }
        this.subContentView = ConflictDialog.asTextView(ViewDialogUtils.findViewSafe(root, R.id.paste_error_sub_content));
        this.typeView = ConflictDialog.asTextView(ViewDialogUtils.findViewSafe(root, R.id.paste_error_type));
        this.skipAllButton = ConflictDialog.asTextView(ViewDialogUtils.findViewSafe(root, R.id.skip_all_these_files));
        for (int id : new int[]{R.id.cancel_option, R.id.skip_all_these_files, R.id.skip_this_file}) {
            View button = ViewDialogUtils.findViewSafe(root, id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
        ViewDialogUtils.applyPasteErrorLayout(activity, root);
    }

    /** An empty string when the resource can't be read. */
    public final String getString(int resId, Object... args) {
        try {
            return this.context.getString(resId, args);
        } catch (Exception e) {
            return "";
        }
    }

    /** The prompt could not be shown: both choices become cancel and stay so. */
    public final void setFailedState() {
        this.fileChoice = 3;
        this.folderChoice = 3;
        this.rememberFileChoice = true;
        this.rememberFolderChoice = true;
    }

    /** Runs the pending callback at most once, releasing the waiting paste thread. */
    public final void runPendingCallback() {
        Callback3 callback = this.pendingCallback;
        this.pendingCallback = null;
        if (callback != null) {
            callback.run();
        }
    }

    public final void setChoice(int choice, boolean remember) {
        if (this.batchMode) {
            this.folderChoice = choice;
            this.rememberFolderChoice |= remember;
        } else {
            this.fileChoice = choice;
            this.rememberFileChoice |= remember;
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == null || this.dialog == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.skip_this_file) {
            setChoice(1, false);
        } else if (id == R.id.skip_all_these_files) {
            setChoice(1, true);
        } else if (id == R.id.cancel_option) {
            setChoice(3, false);
        }
        this.dismissHandled = true;
        try {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        runPendingCallback();
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Dismissed without a button press counts as cancel.
        if (!this.dismissHandled) {
            setChoice(3, false);
        }
        this.dismissHandled = false;
        runPendingCallback();
    }
}
