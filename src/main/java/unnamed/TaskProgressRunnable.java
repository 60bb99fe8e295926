package unnamed;

import com.jalsabex.filemanager.activities.RunningTasksActivity;

/**
 * Applies a task's state change to its row on the running-tasks screen (UI thread): a cancelled
 * task's row is faded out.
 */
public final class TaskProgressRunnable implements Runnable {
    public final RunningTasksActivity activity;
    public final long taskId;
    public final int event;

    public TaskProgressRunnable(RunningTasksActivity activity, long taskId, int event) {
        this.activity = activity;
        this.taskId = taskId;
        this.event = event;
    }

    @Override
    public void run() {
        if (!activity.isUiActive() || event != AbstractTask2.EVENT_CANCELLED) {
            return;
        }
        TaskProgressHolder holder = activity.findTaskView(taskId);
        if (holder != null) {
            activity.replaceErrorView(holder.root);
        }
    }
}
