package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;

/**
 * Delivers events to registered listeners: an event is taken up on executor, then each listener entry
 * (ListenerEntry) gets it on its own executor.
 */
public final class EventHub {
    /** The registered listener entries. */
    public static final class Registry {
        public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    }

    public final Executor executor;
    public final Registry registry = new Registry();

    public EventHub(Executor executor) {
        this.executor = executor;
    }
}
