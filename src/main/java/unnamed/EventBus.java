package unnamed;

/** Subscribes listeners to the client's MessageBus (bus). */
public final class EventBus {
    public MessageBus bus;

    public final void subscribe(Object listener) {
        bus.bus.subscribe(listener);
    }
}
