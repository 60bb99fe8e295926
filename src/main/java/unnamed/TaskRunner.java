package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.os.Handler;

import androidx.media3.common.Player;
import androidx.media3.session.MediaSessionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;

/**
 * Runs a media session service's work on one thread: posted to handler, or through executor (the same thread).
 * As the service's notification manager it also shows its sessions' media notification: each update is
 * numbered (notificationSequence), and an update is shown only if no later one was started.
 */
public class TaskRunner {
    /** The id of the media notification. */
    public static final int NOTIFICATION_ID = 1001;

    public final Handler handler;
    public final Executor executor;
    /** The connection plans' source when this runner races connection attempts (FastFallbackConnector). */
    public CloudSourceManager backend;

    /** The service whose sessions' notification this runner shows, and the sessions it hosts. */
    public MediaSessionService service;
    public NotificationManager notificationManager;
    public final List<MediaSessionHolder2> sessions = new ArrayList<>();
    /** The number of the latest notification update, and the notification last shown (null when none). */
    public int notificationSequence;
    public Notification currentNotification;
    /** The controller connected to each session, and what builds a session's notification with its custom layout. */
    public final Map<MediaSessionHolder2, ServiceContext> controllers = new HashMap<>();
    public BiFunction<MediaSessionHolder2, RegularImmutableList, Notification> notificationFactory;

    public TaskRunner(Handler handler) {
        this.handler = handler;
        this.executor = handler::post;
    }

    /** A new queue of tasks run on this runner's thread. */
    public TaskQueue newQueue() {
        return new TaskQueue(this);
    }

    /**
     * Whether the service is to run in the foreground: some session's player is ready or buffering and
     * set to play, or merely paused there when startInForegroundWhenPaused.
     */
    public boolean computeState(boolean startInForegroundWhenPaused) {
        for (MediaSessionHolder2 session : this.sessions) {
            Player player = session.getPlayerHandle();
            int state = player.getPlaybackState();
            boolean active = state == Player.STATE_READY || state == Player.STATE_BUFFERING;
            if (active && (player.getPlayWhenReady() || startInForegroundWhenPaused)) {
                return true;
            }
        }
        return false;
    }

    /** The controller connected to session (null when none). */
    public ServiceContext getServiceContext(MediaSessionHolder2 session) {
        return this.controllers.get(session);
    }

    /** Whether a session's notification is to be shown: its player has something to play and is not idle. */
    public boolean isSessionActive(MediaSessionHolder2 session) {
        Player player = session.getPlayerHandle();
        return !player.getCurrentTimeline().isEmpty() && player.getPlaybackState() != Player.STATE_IDLE;
    }

    /**
     * Shows a session's notification (the Notification the callback carries): with the service in the
     * foreground when startInForeground, else as a plain notification after leaving the foreground.
     */
    public void commit(MediaSessionHolder2 session, PlaybackRetryListener2 notification, boolean startInForeground) {
        Notification shown = (Notification) notification.value;
        this.currentNotification = shown;
        if (startInForeground) {
            this.service.startForeground(NOTIFICATION_ID, shown);
        } else {
            this.service.stopForeground(Service.STOP_FOREGROUND_DETACH);
            this.notificationManager.notify(NOTIFICATION_ID, shown);
        }
    }
}
