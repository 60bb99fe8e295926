package unnamed;

/** One event delivered to each registered listener in turn. */
public interface ListenerEvent {
    void invokeEvent(Object listener);
}
