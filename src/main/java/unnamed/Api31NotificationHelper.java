package unnamed;

import android.app.Notification;

/** API 31: the proxy's foreground notification is shown at once. */
public final class Api31NotificationHelper {
    private Api31NotificationHelper() {
    }

    public static void configure(Notification.Builder builder) {
        builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
    }
}
