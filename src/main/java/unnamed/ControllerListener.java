package unnamed;

/** Told when a controller connected to a session changes (connects, disconnects or changes its commands). */
public interface ControllerListener {
    void onControllerChanged(ControllerInfo controller);
}
