package unnamed;

/**
 * Runs on the UI thread against an open conflict dialog. Code 5 cancels it: both choices become
 * "cancel", the dialog closes, and its pending action releases the waiting copy thread.
 */
public final class DialogAction implements Runnable {
    public final int code;
    public final ConflictDialog dialog;

    public DialogAction(int code, ConflictDialog dialog) {
        this.code = code;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ConflictDialog conflict = this.dialog;
        if (conflict == null || this.code != 5) {
            return;
        }
        conflict.resetResolutions();
        conflict.dismissHandled = true;
        try {
            if (conflict.dialog != null && conflict.dialog.isShowing()) {
                conflict.dialog.dismiss();
            }
        } catch (Exception ignored) {
            // the window may already be gone
        }
        conflict.runPendingAction();
    }
}
