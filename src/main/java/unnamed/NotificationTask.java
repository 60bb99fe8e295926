package unnamed;

import android.app.Notification;

/**
 * Builds a session's notification with its custom layout on the player's thread, hands it to the update
 * callback (in the foreground when ongoing) and completes the result with it.
 */
public final class NotificationTask implements Runnable {
    public final TaskRunner runner;
    public final MediaSessionHolder2 session;
    public final RegularImmutableList layout;
    public final NotificationUpdateCallback updateCallback;
    public final boolean ongoing;
    public final ResultCallback result;

    public NotificationTask(TaskRunner runner, MediaSessionHolder2 session, RegularImmutableList layout,
            NotificationUpdateCallback updateCallback, boolean ongoing, ResultCallback result) {
        this.runner = runner;
        this.session = session;
        this.layout = layout;
        this.updateCallback = updateCallback;
        this.ongoing = ongoing;
        this.result = result;
    }

    @Override
    public void run() {
        Notification notification = runner.notificationFactory.apply(session, layout);
        PlaybackRetryListener2 holder = new PlaybackRetryListener2();
        holder.value = notification;
        updateCallback.onNotificationChanged(holder, ongoing);
        result.set(notification);
    }
}
