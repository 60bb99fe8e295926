package unnamed;

import android.app.Dialog;

/**
 * Runs when Play services finished updating: the pending resolution is dropped, the connections
 * resume, and the updating dialog closes.
 */
public final class UpdatingDialogCallback {
    private final PackageInstallTask task;
    private final Dialog dialog;
    private boolean done;

    public UpdatingDialogCallback(PackageInstallTask task, Dialog dialog, boolean done) {
        this.task = task;
        this.dialog = dialog;
        this.done = done;
    }

    public void onUpdated() {
        if (done) {
            return;
        }
        done = true;
        ((ConnectionlessLifecycleHelper) task.target).resume();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
