package unnamed;

/** Takes in events. */
public interface EventSink {
    void consume(EventPayload payload);
}
