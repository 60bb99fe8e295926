package unnamed;

/** An observer of posted values: each value arrives through {@link EventCallback#onEvent}. */
public interface ValueObserver extends EventCallback {
}
