package unnamed;

/** An event handed to event sinks and relay listeners. */
public class EventPayload {
}
