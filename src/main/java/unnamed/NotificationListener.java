package unnamed;

import androidx.media3.common.Player;

/** Listens to a session's controller so the manager re-posts the session's notification as the player changes. */
public final class NotificationListener implements Player.Listener {
    public final MediaNotificationSession manager;
    /** The session whose notification this listener keeps up to date. */
    public final Object notification;

    public NotificationListener(MediaNotificationSession manager, Object notification) {
        this.manager = manager;
        this.notification = notification;
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        if (events.containsAny(Player.EVENT_PLAYBACK_STATE_CHANGED, Player.EVENT_PLAY_WHEN_READY_CHANGED,
                Player.EVENT_MEDIA_METADATA_CHANGED, Player.EVENT_TIMELINE_CHANGED)) {
            manager.update(notification, false);
        }
    }
}
