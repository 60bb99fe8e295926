package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.jalsabex.app.R;

/**
 * Builds a task from its intent extras off the UI thread, for tasks whose nodes may need the
 * network (remote places), then hands it to the controller on the UI thread and starts it.
 */
public final class TaskPreparer implements Runnable {
    public final TaskProgressController controller;
    public final Bundle extras;
    public volatile boolean cancelled;

    public TaskPreparer(TaskProgressController controller, Bundle extras) {
        this.controller = controller;
        this.extras = extras;
    }

    public void execute(Void... unused) {
        new Thread(this, "TaskPreparer").start();
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        Activity activity = controller.activity;
        if (cancelled || activity == null) {
            return;
        }
        AbstractTask2 built = null;
        Exception failure = null;
        try {
            built = ActivityUtils.restoreTask(activity, controller, extras, true);
            if (built == null) {
                failure = new AccessException(activity.getString(R.string.error_in_create_task));
            }
        } catch (Exception e) {
            failure = e;
        }
        AbstractTask2 task = built;
        Exception error = failure;
        activity.runOnUiThread(() -> {
            if (cancelled || controller.preparer != this) {
                return;
            }
            controller.preparer = null;
            if (task == null) {
                controller.onTaskError(null, error);
            } else {
                controller.task = task;
                controller.startTask();
            }
        });
    }
}
