package unnamed;

import com.jalsabex.filemanager.activities.RunningTasksActivity;

/**
 * Shows a task's progress on its row of the running-tasks screen (UI thread): the percentage with
 * the file and the item being worked on.
 */
public final class TaskStatusRunnable implements Runnable {
    public final RunningTasksActivity activity;
    public final long taskId;
    public final int progress;
    public final String title;
    public final String subtitle;

    public TaskStatusRunnable(RunningTasksActivity activity, long taskId, int progress, String title, String subtitle) {
        this.activity = activity;
        this.taskId = taskId;
        this.progress = progress;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public void run() {
        if (!activity.isUiActive()) {
            return;
        }
        TaskProgressHolder holder = activity.findTaskView(taskId);
        if (holder != null) {
            holder.setProgress(progress + "%", progress, title != null ? title : subtitle);
        }
    }
}
