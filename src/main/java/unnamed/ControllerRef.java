package unnamed;

/** The controller of a connection a ListenerHolder ties together. */
public interface ControllerRef {
}
