package unnamed;

import android.app.Notification;

/** API 31: the foreground notification is shown at once, not after the system's delay. */
public final class ForegroundNotificationHelper {
    private ForegroundNotificationHelper() {
    }

    public static void setImmediateBehavior(Notification.Builder builder) {
        builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
    }
}
