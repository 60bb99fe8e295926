/*
 * Counts started and resumed activities and turns them into ON_START and ON_RESUME events on one
 * LifecycleRegistry, which getLifecycle returns. Only a count reaching one can send an event, and
 * only while the matching pending flag is still set. Both flags start true and are cleared once
 * their event is sent.
 */
package unnamed;

import android.os.Handler;

public final class ActivityLifecycleTracker implements HasLifecycle {
    public final androidx.lifecycle.LifecycleRegistry lifecycleRegistry;
    public final TaskRunnable delayedPauseTask;
    public final CloudSourceManager initializer;
    public int startedCount;
    public int resumedCount;

    public Handler handler;

    public boolean resumePending;
    public boolean stopPending;

    /**
     * Shared single instance, created once in the static initializer below.
     */
    public static final ActivityLifecycleTracker instance;

    static {
        instance = new ActivityLifecycleTracker();
    }

    public ActivityLifecycleTracker() {
        this.resumePending = true;
        this.stopPending = true;
        this.lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);
        this.delayedPauseTask = new TaskRunnable(12, this);
        this.initializer = new CloudSourceManager(this);
    }

    /** The first start after a stop sends ON_START once. */
    public final void onActivityStarted() {
        int i = this.startedCount + 1;
        this.startedCount = i;
        if (i == 1 && this.stopPending) {
            this.lifecycleRegistry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START);
            this.stopPending = false;
        }
    }

    /**
     * Only the step from zero to one resumed activity acts: it sends ON_RESUME once while
     * resumePending is set, otherwise it removes any pending post of delayedPauseTask.
     */
    public final void onActivityResumed() {
        int i = this.resumedCount + 1;
        this.resumedCount = i;
        if (i == 1) {
            if (this.resumePending) {

                this.lifecycleRegistry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME);

                this.resumePending = false;
            } else {
                // The handler must be assigned before this branch runs, since it is used without a
                // null check.
                Handler handler = this.handler;

                handler.removeCallbacks(this.delayedPauseTask);
            }
        }
    }

    @Override
    public final androidx.lifecycle.LifecycleRegistry getLifecycle() {
        return this.lifecycleRegistry;
    }
}
