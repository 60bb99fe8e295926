/*
 * When a row's fade-out animation ends, the row goes to the running-tasks activity's handler as
 * message 1. The start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.jalsabex.filemanager.activities.RunningTasksActivity;

/** Takes a faded-out row off the running-tasks screen, through the screen's handler. */
public final class FadeOutListener implements Animation.AnimationListener {
    public final RunningTasksActivity activity;
    public final ViewGroup row;

    public FadeOutListener(RunningTasksActivity activity, ViewGroup row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // sendToTarget queues the message on the handler's thread, so the handler deals with the
        // row after this animation callback returns.
        activity.handler.obtainMessage(1, row).sendToTarget();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
