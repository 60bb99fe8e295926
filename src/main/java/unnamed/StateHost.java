package unnamed;

/**
 * The side that holds a session's state when a connection result is built for it.
 */
public interface StateHost {
}
