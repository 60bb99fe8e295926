package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The listeners of a controller connection and the events posted to them: post hands the event (a ListenerEvent)
 * each listener in turn; eventFlag names the event (-1 for an event without a flag).
 */
public final class SessionEvents {
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public void post(int eventFlag, Object event) {
        for (Object listener : listeners) {
            ((ListenerEvent) event).invokeEvent(listener);
        }
    }
}
