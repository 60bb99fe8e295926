package unnamed;

import java.util.HashMap;

/**
 * The media notification's manager: one controller future per session (controllers), kept while the session
 * is shown; update re-posts a session's notification.
 */
public abstract class MediaNotificationSession {
    public final HashMap controllers = new HashMap();

    /** Whether the session's notification is to be shown (its player has something to play). */
    public abstract boolean shouldUpdate(ControllerKey key);

    /** Re-posts the notification of session; startInForeground asks for the foreground service. */
    public abstract void update(Object session, boolean startInForeground);
}
