package unnamed;

/**
 * Posted on the RxBus when a saved network place was added, changed or removed.
 */
public final class ConnectionChangedEvent {
}
