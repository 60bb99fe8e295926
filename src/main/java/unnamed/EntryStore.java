package unnamed;

import android.os.Handler;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stores one entry (an EventSet) per key and queues events for them: dispatcher.post queues an
 * event, flush runs the queued events in order. Tasks touching the store are posted to handler.
 */
public final class EntryStore {
    public final Handler handler;
    public final HashMap entries = new HashMap();
    public final ArrayList<Runnable> pending = new ArrayList<>();
    public final ConnectionTracker.Notifier dispatcher = (flags, event) -> pending.add(event);

    public EntryStore(Handler handler) {
        this.handler = handler;
    }

    public Object lookup(Object key) {
        return entries.get(key);
    }

    public Object getEventSet(Object key) {
        return lookup(key);
    }

    public void flush() {
        ArrayList<Runnable> events = new ArrayList<>(pending);
        pending.clear();
        for (Runnable event : events) {
            event.run();
        }
    }
}
