/*
 * Handles the cancel and positive buttons of an authentication prompt dialog. Cancel only
 * dismisses the dialog. Positive asks the hosting activity to launch an authentication intent with
 * request code 2, shows a toast if that fails, and then dismisses the dialog. dismissDialog either
 * dismisses a showing dialog, or cleans up directly: it refreshes the main screen unless the
 * launch succeeded, and then release drops every listener and reference.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;

public final class CredentialPromptListener implements View.OnClickListener {
    public Activity activity;
    public AlertDialogWrapper dialog;
    /**
     * Set only after launchForResult reports success; while true, cleanup skips refreshMainScreen.
     */
    public boolean launched;
    public ButtonGroup loader;
    public ListenerHolder pendingTask;
    public View cancelButton;
    public View positiveButton;

    /**
     * Each step has its own try, so a failure in clearing the callbacks still lets the UndoManager
     * step run.
     */
    public final void refreshMainScreen() {
        try {
            Activity activity = this.activity;
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).clearCallbacks();
            }
        } catch (Exception unused) {
        }
        try {
            UndoManager.discardPending(UndoManager.isRecentlyActive());
        } catch (Exception unused2) {
        }
    }

    /**
     * Cancels the loader and the pending task, then unhooks the dismiss and click listeners so
     * nothing calls back into this object, then drops the views, dialog and activity. Every step
     * is null-checked, so calling it twice is harmless.
     */
    public final void release() {
        ButtonGroup buttonGroup = this.loader;
        if (buttonGroup != null) {
            buttonGroup.cancel();
            this.loader = null;
        }
        ListenerHolder listenerHolder = this.pendingTask;
        if (listenerHolder != null) {
            listenerHolder.release();
            this.pendingTask = null;
        }
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
        }
        View view = this.cancelButton;
        if (view != null) {
            view.setOnClickListener(null);
        }
        View view2 = this.positiveButton;
        if (view2 != null) {
            view2.setOnClickListener(null);
        }
        this.cancelButton = null;
        this.positiveButton = null;
        this.dialog = null;
        this.activity = null;
    }

    public final void dismissDialog() {
        try {
            Dialog dialog = this.dialog;
            if (dialog != null) {
                // When the dialog is showing, only dismiss() runs here; neither refresh nor
                // release is called on this path.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    if (!this.launched) {
                        refreshMainScreen();
                    }
                    release();
                }
            }
        } catch (Exception unused) {
            // Failure path does the same cleanup as the not-showing branch.
            if (!this.launched) {
                refreshMainScreen();
            }
            release();
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // After release has nulled dialog, late clicks are ignored.
        if (view == null || this.dialog == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.cancel) {
            dismissDialog();
            return;
        }
        if (id == R.id.positive) {
            // Without a usable activity, no launch is attempted and the dialog just closes.
            if (!ActivityUtils.isUsable(this.activity)) {
                dismissDialog();
                return;
            }
            try {
                Intent intent = IntentFactory.createAuthIntent();
                Activity activity = this.activity;
                // A host that is not a HostActivity, or a launcher that returns false, becomes an
                // exception so the toast path handles both; launched then stays false.
                if (!(activity instanceof HostActivity) || !((HostActivity) activity).launchForResult(intent, 2)) {
                    throw new IllegalStateException("Activity Result launcher unavailable");
                }
                this.launched = true;
            } catch (Exception unused) {
                try {
                    if (ActivityUtils.isUsable(this.activity)) {
                        Toast.makeText(this.activity, R.string.error_auth_failed, 0).show();
                    }
                } catch (Exception unused2) {
                }
            }
            // Reached after both success and failure, so the prompt always closes once positive is
            // handled.
            dismissDialog();
        }
    }
}
