package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The listeners registered for one source; EMPTY has none. */
public final class EventSet implements ItemKey {
    public static final EventSet EMPTY = new EventSet(new ArrayList());

    public final List listeners;

    public EventSet(List listeners) {
        this.listeners = listeners;
    }

    public boolean hasListeners() {
        return !listeners.isEmpty();
    }
}
