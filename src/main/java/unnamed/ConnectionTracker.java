package unnamed;

/**
 * Tracks the controllers connected to a session: registry holds them, notifier queues events to the session's
 * listeners, refresh delivers the queued events.
 */
public abstract class ConnectionTracker {
    /** Queues an event for the listeners; flags -1 is every listener. */
    public interface Notifier {
        void post(int flags, Runnable event);
    }

    public final ConnectionRegistry registry = new ConnectionRegistry();
    public final Notifier notifier;

    protected ConnectionTracker(Notifier notifier) {
        this.notifier = notifier;
    }

    /** The controller connected under key, or null. */
    public abstract Object lookup(ConnectionKey key);

    /** Delivers the queued events. */
    public abstract void refresh();
}
