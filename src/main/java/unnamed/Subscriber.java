package unnamed;

/**
 * One RxBus subscription: the event class it listens to, the callback, and the handle that ends
 * it (set by RxBus.subscribe before the subscriber is published).
 */
public final class Subscriber {
    public final Class eventType;
    public final EventCallback callback;
    public TaggedValueHolder holder;

    public Subscriber(Class eventType, EventCallback callback) {
        this.eventType = eventType;
        this.callback = callback;
    }
}
