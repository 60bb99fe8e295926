package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.view.Window;

/** Framework calls of API 29 and later, kept apart so older devices never load them. */
public final class PopupCompat {
    private PopupCompat() {
    }

    /** Starts the service in the foreground as a data-sync service, under notification id 4. */
    public static void startForegroundTyped(Service service, Notification notification) {
        service.startForeground(4, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }

    public static MediaSession newMediaSession(Context context, String id, Bundle sessionExtras) {
        return new MediaSession(context, id, sessionExtras);
    }

    /** Lets the app draw its own system bar backgrounds, without the system's contrast scrim. */
    public static void applyWindowDefaults(Window window) {
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
