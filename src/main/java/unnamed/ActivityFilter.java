/*
 * A Predicate whose test depends on filterType: type 0 accepts a CountPair when either count is
 * above zero, and any other type accepts a ResolveInfo whose activity class name is the platform's
 * forward-to-managed-profile activity.
 */
package unnamed;

import android.content.pm.ResolveInfo;

import java.util.function.Predicate;

public final class ActivityFilter implements Predicate {
    public final int filterType;

    public ActivityFilter(int i) {
        this.filterType = i;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // The argument's runtime type must match filterType, or the cast throws
        // ClassCastException; for example, a ResolveInfo passed to type 0 fails.
        int i = this.filterType;
        boolean matches = false;
        switch (i) {
            case 0:
                CountPair countPair = (CountPair) obj;
                return countPair.first > 0 || countPair.second > 0;
            default:
                ResolveInfo resolveInfo = (ResolveInfo) obj;
                if (resolveInfo.activityInfo.name.equals("com.android.internal.app.ForwardIntentToManagedProfile")) {
                    matches = true;
                    break;
                }
                break;
        }
        return matches;
    }
}
