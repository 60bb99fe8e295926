package unnamed;

/** The sink end of a connection a ListenerHolder ties together. */
public interface SinkRef {
}
