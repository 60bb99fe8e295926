/*
 * Process-wide activity callbacks that count pauses and stops in ActivityLifecycleTracker.
 * Counting starts and resumes is left to a ProcessLifecyclePostCallbacks attached to each activity
 * before it is created. When the resumed count reaches 0, the tracker's pause task is posted to
 * run 700 ms later instead of at once. When the started count reaches 0 while resumePending is
 * set, the process lifecycle moves to ON_STOP and stopPending is set.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.ReportFragment;

public final class ProcessLifecycleCallbacks extends ActivityLifecycleAdapter {

    final ActivityLifecycleTracker owner;

    public ProcessLifecycleCallbacks(ActivityLifecycleTracker processLifecycleTracker) {
        super();
        this.owner = processLifecycleTracker;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // getClass acts as a null check on the activity, here and in the other callbacks.
        activity.getClass();
        // Below API 29 the platform does not deliver onActivityPreCreated, so the tracker's
        // initializer is attached through the ReportFragment instead. That fragment must already
        // be present under this tag.
        if (Build.VERSION.SDK_INT < 29) {
            ReportFragment.Companion companion = ReportFragment.Companion;
            Fragment fragment = activity.getFragmentManager()
                    .findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
            ((ReportFragment) fragment).setProcessListener(this.owner.initializer);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        activity.getClass();
        ActivityLifecycleTracker processLifecycleTracker = this.owner;
        // With two activities resumed, the first pause leaves 1 and posts nothing. The second
        // leaves 0 and posts the delayed task.
        int i = processLifecycleTracker.resumedCount - 1;
        processLifecycleTracker.resumedCount = i;
        if (i == 0) {
            Handler handler = processLifecycleTracker.handler;
            handler.getClass();
            handler.postDelayed(processLifecycleTracker.delayedPauseTask, 700L);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPreCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        ActivityLifecycleTracker processLifecycleTracker = this.owner;
        LifecycleRegistrar.bind(activity, new ProcessLifecyclePostCallbacks(processLifecycleTracker));
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        activity.getClass();
        ActivityLifecycleTracker processLifecycleTracker = this.owner;
        int i = processLifecycleTracker.startedCount - 1;
        processLifecycleTracker.startedCount = i;
        // ON_STOP is sent only when the started count reaches 0 and resumePending is also set.
        if (i == 0 && processLifecycleTracker.resumePending) {
            processLifecycleTracker.lifecycleRegistry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
            processLifecycleTracker.stopPending = true;
        }
    }
}
