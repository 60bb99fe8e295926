package unnamed;

import android.content.pm.PackageInstaller;

/** Install session settings that exist from API 31 on. */
public final class SessionParamsApi31 {
    private SessionParamsApi31() {
    }

    /** An update of an app this app installed needs no confirmation; anything else still asks. */
    public static void configure(PackageInstaller.SessionParams params) {
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
    }
}
