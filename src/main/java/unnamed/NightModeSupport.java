package unnamed;

import android.content.Context;

/** The stored night mode ("settings_tablet_night_mode") is applied only to tablet layouts. */
public final class NightModeSupport {
    private NightModeSupport() {
    }

    public static boolean isSupported(Context context) {
        return AppContextHolder.isTabletLayout(context);
    }
}
