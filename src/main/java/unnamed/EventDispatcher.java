package unnamed;

/**
 * Delivers events to listeners on the thread that owns them (thread); sendEvent queues the event
 * under a flag (-1: none) and delivers it at once when called on that thread.
 */
public abstract class EventDispatcher {
    public final Thread thread;

    protected EventDispatcher(Thread thread) {
        this.thread = thread;
    }

    public abstract void sendEvent(int eventFlag, SimpleEvent event);
}
