/*
 * Updates or removes the media notification for one session of a TaskRunner. If the session is no
 * longer registered or not active, it leaves the foreground state, cancels notification 1001 when
 * one is showing, completes the callback with null and returns a marker string. Otherwise it
 * increments notificationSequence and takes the connection's layout or an empty list. It then
 * posts a NotificationTask to the player's application looper, with a NotificationUpdateCallback
 * carrying the new sequence number.
 */
package unnamed;

import android.os.Handler;

import androidx.media3.session.MediaSessionService;

public final class NotificationUpdater {

    public final TaskRunner sessionHolder;
    public final MediaSessionHolder2 controllerInfo;
    public final boolean ongoing;

    public NotificationUpdater(TaskRunner sessionHolder, MediaSessionHolder2 controllerInfo, boolean ongoing) {
        this.sessionHolder = sessionHolder;
        this.controllerInfo = controllerInfo;
        this.ongoing = ongoing;
    }

    public final String updateNotification(ResultCallback callback) {
        TaskRunner mediaSessionImpl = this.sessionHolder;
        MediaSessionService mediaSessionService = mediaSessionImpl.service;
        MediaSessionHolder2 session = this.controllerInfo;
        if (!mediaSessionImpl.sessions.contains(session) || !mediaSessionImpl.isSessionActive(session)) {
            String str = Constants.deviceInfo;
            // Passing 1 is STOP_FOREGROUND_REMOVE, so the notification tied to the foreground
            // service is also removed.
            mediaSessionService.stopForeground(1);
            if (mediaSessionImpl.currentNotification != null) {
                mediaSessionImpl.notificationManager.cancel(1001);
                // The sequence also advances on removal, so the number held by any earlier
                // NotificationUpdateCallback no longer matches the current one.
                mediaSessionImpl.notificationSequence++;
                mediaSessionImpl.currentNotification = null;
            }
            callback.set(null);
            return "notificationRemoved";
        }
        int i = mediaSessionImpl.notificationSequence + 1;
        mediaSessionImpl.notificationSequence = i;
        ServiceContext serviceContext = mediaSessionImpl.getServiceContext(session);
        ConnectionRequest connection = serviceContext.connection;
        serviceContext.checkThread();
        RegularImmutableList of;
        if (connection.hasLayout()) {
            of = connection.layout;
        } else {
            java.util.ListIterator sentinel = ApiConnectionState.SENTINEL;
            of = RegularImmutableList.EMPTY;
        }
        NotificationUpdateCallback playerHandler = new NotificationUpdateCallback(mediaSessionImpl, i, session);
        // postOrRun receives a Handler on the player's application looper, so the notification
        // task is tied to the player's thread.
        Constants.postOrRun(new Handler(session.getPlayerHandle().getApplicationLooper()), new NotificationTask(mediaSessionImpl, session, of, playerHandler, this.ongoing, callback));
        return "notificationUpdated";
    }
}
