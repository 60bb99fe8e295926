package unnamed;

/** What the session keeps about one connected controller, and how that controller is told of a change. */
public final class ConnectionRecord {
    public final ConnectionId id;
    /** Tells the controller; null when it wants no calls. */
    public final Runnable controllerCallback;

    public ConnectionRecord(ConnectionId id, Runnable controllerCallback) {
        this.id = id;
        this.controllerCallback = controllerCallback;
    }

    public void notifyController() {
        if (controllerCallback != null) {
            controllerCallback.run();
        }
    }
}
