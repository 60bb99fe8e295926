package unnamed;

/**
 * Collects a player's analytics events and sends them to its listeners (TaskRunnable kind 4 sends
 * the release event, 1028, and releases the listeners).
 */
public abstract class PlaybackAnalytics {
    public final ReleasableComponent listeners;

    protected PlaybackAnalytics(ReleasableComponent listeners) {
        this.listeners = listeners;
    }

    /** The player time the next event is stamped with. */
    public abstract long currentEventTime();

    public abstract void sendEvent(long eventTime, int eventFlag, Object event);
}
