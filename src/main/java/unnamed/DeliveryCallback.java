package unnamed;

/** Hands an event sink to whoever delivers events into it; meta describes the delivery. */
public interface DeliveryCallback {
    void dispatch(EventSink sink, EventMeta meta);
}
