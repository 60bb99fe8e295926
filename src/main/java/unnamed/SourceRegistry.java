package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The preload queue of sources and what is known of each: entries holds the queued SortEntry
 * items, the ones from head to tail still to be released; infos the event set of each source.
 * The queue is read and changed under lock.
 */
public final class SourceRegistry {
    public final Object lock = new Object();
    public final ArrayList entries = new ArrayList();
    public final HashMap infos = new HashMap();
    public int head;
    public int tail;

    public Object lookup(Object source) {
        return infos.get(source);
    }

    /** Stores the event set the update carries for source. */
    public void update(Object source, SourceInfoUpdate update) {
        infos.put(source, update.info);
    }
}
