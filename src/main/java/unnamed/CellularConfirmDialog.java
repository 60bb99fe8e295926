/*
 * Asks once before a task runs over mobile data and passes the answer to the task's progress
 * controller. onClick closes the dialog, then either starts the task under its progress dialog or
 * has the controller finish it silently.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.jalsabex.app.R;

/**
 * Asks before a network task runs over mobile data. Continue starts the task under its progress
 * dialog; cancel drops it without running.
 */
public final class CellularConfirmDialog implements View.OnClickListener {
    public final AbstractTask2 task;
    public final TaskProgressController controller;
    public ConfirmDialog dialog;
    public ListenerHolder scrollListener;
    /**
     * Stays false when either button view is missing or construction threw; in the second case
     * dialog is also null.
     */
    public boolean ready;
    public boolean answered;

    public CellularConfirmDialog(Activity activity, AbstractTask2 task, TaskProgressController controller) {
        this.task = task;
        this.controller = controller;
        try {
            dialog = new ConfirmDialog(activity, activity.getString(R.string.task_cellular_confirm));
            dialog.setCancelable(false);
            View positive = dialog.findViewById(R.id.positive);
            View cancel = dialog.findViewById(R.id.cancel);
            if (positive == null || cancel == null) {
                return;
            }
            positive.setOnClickListener(this);
            cancel.setOnClickListener(this);
            ready = true;
        } catch (Exception ignored) {
            dialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores a second click, so the task is started or finished at most once.
        if (answered) {
            return;
        }
        answered = true;
        boolean proceed = view != null && view.getId() == R.id.positive;
        close();
        // The task runs only if the controller is not dismissed and still owns this task;
        // otherwise it is finished without running.
        if (proceed && !controller.dismissed && controller.task == task) {
            task.start();
            controller.showProgressDialog();
        } else {
            controller.finishTaskSilently(task);
        }
    }

    public void close() {
        if (scrollListener != null) {
            scrollListener.release();
            scrollListener = null;
        }
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
}
