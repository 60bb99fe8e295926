package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only onActivityCreated is overridden; the other lifecycle callbacks keep the
 * ActivityLifecycleAdapter behaviour.
 */
public final class ActivityCreationHandler extends ActivityLifecycleAdapter {
    /**
     * Attaches the lifecycle reporter to each newly created activity.
     *
     * @param activity The Activity that was created.
     * @param savedInstanceState The saved state of the activity, or null.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        androidx.lifecycle.ReportFragment.injectIfNeededIn(activity);
    }

}
