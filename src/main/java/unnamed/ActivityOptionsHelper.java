/*
 * Gives callers a default ActivityOptions instance by delegating to ActivityOptions.makeBasic().
 */
package unnamed;

import android.app.ActivityOptions;

public abstract class ActivityOptionsHelper {
    public static ActivityOptions makeBasicOptions() {
        return ActivityOptions.makeBasic();
    }
}
