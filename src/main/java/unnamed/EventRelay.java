package unnamed;

import android.os.Handler;

/**
 * Forwards a child source's events to the playlist's listener, on the listener's handler, after mapping them
 * to the playlist's window and period.
 */
public class EventRelay {
    /** Where relayed events go: the listener and the handler it is called on. */
    public static final class Dispatcher {
        public final Handler handler;
        public final RelayListener listener;

        public Dispatcher(Handler handler, RelayListener listener) {
            this.handler = handler;
            this.listener = listener;
        }
    }

    public final Dispatcher dispatcher;

    public EventRelay(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
