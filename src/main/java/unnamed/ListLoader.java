package unnamed;

/** Loads what a controller asked a session for; the result (or its future) is returned. */
public interface ListLoader {
    Object load(CallbackDispatcher session, ControllerInfo controller, int sequence);
}
