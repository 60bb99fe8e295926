package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The base of a service availability check: the context it checks in, the activity that may show a
 * resolution, the stores it reads and the listener told of the result.
 */
public abstract class ServiceChecker {
    public final Context context;
    public final Activity activity;
    public final RecentAccessStore recentAccessStore;
    public final PlaceholderHolder placeholderHolder;
    public final CheckListener listener;

    public ServiceChecker(Context context, Activity activity, RecentAccessStore recentAccessStore, PlaceholderHolder placeholderHolder, CheckListener listener) {
        this.context = context;
        this.activity = activity;
        this.recentAccessStore = recentAccessStore;
        this.placeholderHolder = placeholderHolder;
        this.listener = listener;
    }
}
