package unnamed;

import android.app.Activity;
import android.app.Application;

/** Registers lifecycle callbacks on one activity (API 29 and later). */
public final class LifecycleRegistrar {
    private LifecycleRegistrar() {}

    public static void bind(Activity activity, Application.ActivityLifecycleCallbacks callbacks) {
        activity.registerActivityLifecycleCallbacks(callbacks);
    }
}
