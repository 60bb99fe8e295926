package unnamed;

/**
 * Takes a session's newly built notification back to its runner's thread, where it is shown only if
 * no later update (a higher sequence number) was started meanwhile.
 */
public final class NotificationUpdateCallback {
    public final TaskRunner runner;
    public final int sequence;
    public final MediaSessionHolder2 session;

    public NotificationUpdateCallback(TaskRunner runner, int sequence, MediaSessionHolder2 session) {
        this.runner = runner;
        this.sequence = sequence;
        this.session = session;
    }

    public void onNotificationChanged(PlaybackRetryListener2 notification, boolean startInForeground) {
        runner.executor.execute(() -> {
            if (sequence == runner.notificationSequence) {
                runner.commit(session, notification, startInForeground);
            }
        });
    }
}
