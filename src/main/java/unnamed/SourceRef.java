package unnamed;

/** The source end of a connection a ListenerHolder ties together. */
public interface SourceRef {
}
