package unnamed;

import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;

/**
 * What a session shows outside the app: its media notification, kept by the service that hosts
 * the session.
 */
public class SessionView {
    public final MediaSessionService service;
    public final MediaSession session;

    public SessionView(MediaSessionService service, MediaSession session) {
        this.service = service;
        this.session = session;
    }

    /** The controllers or their commands changed: the notification is built again. */
    public void refreshControllers() {
        service.onUpdateNotification(session, false);
    }
}
