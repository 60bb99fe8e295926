/*
 * Checks whether Google Play services can be used and caches the outcome in a static field, so the
 * check runs once per process and is shared by all instances.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

public final class PlayServicesChecker extends ServiceChecker {

    public static int cachedStatus = 1;

    public PlayServicesChecker(Context context, Activity activity, RecentAccessStore recentAccessStore, PlaceholderHolder placeholderHolder, CheckListener listener) {
        super(context, activity, recentAccessStore, placeholderHolder, listener);
    }

    /**
     * A cached status of 1 means not checked yet. Success (0) gives 4; an error with a resolution
     * intent, or PackageProbe.check returning 0, gives 2; anything else gives 3. Synchronized on
     * this instance.
     */
    public final synchronized int getAvailability() {
        int i = cachedStatus;
        if (i == 1) {
            Context context = this.context;
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();

            int call = googleApiAvailability.isGooglePlayServicesAvailable(context, 12451000);

            if (call == 0) {
                i = 4;
                cachedStatus = 4;
            } else if (googleApiAvailability.getErrorResolutionIntent(context, call, null) != null || PackageProbe.check(context) == 0) {
                i = 2;
                cachedStatus = 2;
            } else {
                i = 3;
                cachedStatus = 3;
            }
        }
        return i;
    }
}
