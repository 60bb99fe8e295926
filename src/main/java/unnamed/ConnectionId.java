package unnamed;

/** The session-side identity of one connected controller. */
public final class ConnectionId {
}
