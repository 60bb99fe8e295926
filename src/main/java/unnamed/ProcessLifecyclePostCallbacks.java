/*
 * Per-activity callbacks, attached before creation, that report post-resume to the tracker and
 * count post-starts. When the started count goes from 0 to 1 while stopPending is set, the process
 * lifecycle receives ON_START and stopPending is cleared.
 */
package unnamed;

import android.app.Activity;

public final class ProcessLifecyclePostCallbacks extends ActivityLifecycleAdapter {

    final ActivityLifecycleTracker owner;

    public ProcessLifecyclePostCallbacks(ActivityLifecycleTracker processLifecycleTracker) {
        super();
        this.owner = processLifecycleTracker;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPostResumed(Activity activity) {
        activity.getClass();
        // Resume counting happens inside the tracker's onActivityResumed.
        this.owner.onActivityResumed();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPostStarted(Activity activity) {
        activity.getClass();
        ActivityLifecycleTracker processLifecycleTracker = this.owner;
        int i = processLifecycleTracker.startedCount + 1;
        processLifecycleTracker.startedCount = i;
        // Only the first start after a recorded stop emits ON_START, so a second activity starting
        // causes no repeat event.
        if (i == 1 && processLifecycleTracker.stopPending) {
            processLifecycleTracker.lifecycleRegistry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START);
            processLifecycleTracker.stopPending = false;
        }
    }
}
