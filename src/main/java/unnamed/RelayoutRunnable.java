/*
 * Posted after a configuration change; it re-sizes the progress dialog only while the extraction
 * still runs.
 */
package unnamed;

import com.jalsabex.app.R;

/**
 * Re-sizes a running extraction's progress dialog after a configuration change.
 */
public final class RelayoutRunnable implements Runnable {
    public final int kind;
    public final DecompressProgressDialog task;

    public RelayoutRunnable(int kind, DecompressProgressDialog task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        // A finished task keeps its dialog size unchanged.
        if (task.isRunning()) {
            ViewDialogUtils.sizeDialogAfterLayout(task.progressDialog, R.dimen.dialog_max_width);
        }
    }
}
