package unnamed;

import android.content.Context;
import android.content.Intent;

/** Intent checks. */
public final class IntentUtils {
    private IntentUtils() {
    }

    /** Whether some activity on the device answers intent. */
    public static boolean canResolve(Context context, Intent intent) {
        return intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }
}
