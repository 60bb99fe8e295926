/*
 * Re-applies the maximum dialog width to a compression task's progress dialog each time it runs.
 */
package unnamed;

import com.jalsabex.app.R;

/**
 * Re-sizes a running compression's progress dialog after a configuration change.
 */
public final class LayoutRunnable implements Runnable {
    public final int kind;
    public final CompressTask task;

    public LayoutRunnable(int kind, CompressTask task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        // Once the task has stopped running, the call does nothing.
        if (task.isRunning()) {
            ViewDialogUtils.sizeDialogAfterLayout(task.progressDialog, R.dimen.dialog_max_width);
        }
    }
}
