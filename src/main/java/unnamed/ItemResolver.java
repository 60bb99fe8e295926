package unnamed;

/** Finds the value a controller's request at an index resolves to in the session's player state. */
public interface ItemResolver {
    Object resolve(ControllerInfo controller, PlayerState playerState, int index);
}
