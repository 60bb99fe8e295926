package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.jalsabex.filemanager.activities.RunningTasksActivity;

/**
 * Main-thread handler of the running-tasks screen. Message 1 carries a row (obj) to take out of
 * the task container, when its fade-out ended or could not run.
 */
public final class TaskViewHandler extends Handler {
    public final RunningTasksActivity activity;

    public TaskViewHandler(RunningTasksActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || !(msg.obj instanceof View)) {
            return;
        }
        View row = (View) msg.obj;
        RunningTasksActivity.resetTaskView(row);
        ViewGroup container = activity.taskContainer;
        if (container != null && row.getParent() == container) {
            container.removeView(row);
        }
        if (activity.removingView == row) {
            activity.removingView = null;
        }
        if (activity.isUiActive()) {
            activity.updateStatusViews();
        }
    }
}
