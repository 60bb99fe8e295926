package unnamed;

/** Describes one delivery of events to a sink. */
public final class EventMeta {
}
