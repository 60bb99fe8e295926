package unnamed;

/** An event for a dispatcher's listeners, told apart by kind (EventDispatcher.sendEvent). */
public final class SimpleEvent {
    public final int kind;

    public SimpleEvent(int kind) {
        this.kind = kind;
    }
}
