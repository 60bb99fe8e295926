package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Holds the error dialog of ViewDialogUtils.showErrorDialog with its button, focus group and
 * layout watcher. release() drops every reference and unhooks it from the dialog and button.
 */
public final class ErrorDialogHolder implements DialogInterface.OnDismissListener {
    public AlertDialogWrapper dialog;
    public View button;
    public ButtonGroup focusBinder;
    public ListenerHolder pendingTask;

    public final void release() {
        ButtonGroup group = this.focusBinder;
        if (group != null) {
            group.cancel();
            this.focusBinder = null;
        }
        ListenerHolder watcher = this.pendingTask;
        if (watcher != null) {
            watcher.release();
            this.pendingTask = null;
        }
        Dialog current = this.dialog;
        if (current != null) {
            current.setOnDismissListener(null);
        }
        View view = this.button;
        if (view != null) {
            view.setOnClickListener(null);
        }
        this.button = null;
        this.dialog = null;
    }

    /**
     * A showing dialog is dismissed, and onDismiss releases; otherwise, or when dismissing throws,
     * everything is released here.
     */
    public final void dismiss() {
        try {
            Dialog current = this.dialog;
            if (current != null && current.isShowing()) {
                current.dismiss();
                return;
            }
        } catch (Exception ignored) {
        }
        release();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        release();
    }
}
