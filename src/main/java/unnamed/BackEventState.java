package unnamed;

import java.util.ArrayList;

/**
 * The back event in progress: the input that started it, its type, the callback it goes to, and
 * the flow the event states are published to.
 */
public final class BackEventState {
    public final ArrayList<BackCallbackEntry> callbacks = new ArrayList<>();
    public final EventFlow eventFlow = new EventFlow();
    public Object currentInput;
    public int currentEventType;
    public BackCallbackEntry currentCallback;

    /** The last added callback of the given event type, or null. */
    public BackCallbackEntry findCallback(int eventType) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            BackCallbackEntry entry = callbacks.get(i);
            if (entry.eventType == eventType) {
                return entry;
            }
        }
        return null;
    }

    /** Holds the last published event state. */
    public static final class EventFlow {
        public volatile Object value;

        public void publish(Object state) {
            this.value = state;
        }
    }
}
