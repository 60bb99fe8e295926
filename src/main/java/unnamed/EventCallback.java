package unnamed;

/**
 * Receiver of the events posted on the RxBus (com.jalsabex.phone.rx.RxBus) for the event class it
 * was subscribed with; called on the main thread.
 */
public interface EventCallback {
    void onEvent(Object event);
}
