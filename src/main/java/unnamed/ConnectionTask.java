package unnamed;

/**
 * Applies a session's answer to a controller that asked to connect.
 */
public interface ConnectionTask {
    void onConnected(SessionControllerImpl controller);
}
