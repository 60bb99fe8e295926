package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Registered by the application: keeps the number of started activities and the one in front, so
 * the app can tell whether it is visible.
 */
public final class ActivityTracker extends ActivityLifecycleAdapter {
    public static volatile int startedCount;
    public static volatile WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumedActivity.get() == activity) {
            resumedActivity = new WeakReference<>(null);
        }
    }

    /** True while an activity of the app is started. */
    public static boolean isInForeground() {
        return startedCount > 0;
    }
}
