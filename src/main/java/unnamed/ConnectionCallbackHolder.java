package unnamed;

import java.util.concurrent.CompletableFuture;

/**
 * Hands a controller to whoever waits for its connection, once the connection is ready.
 */
public class ConnectionCallbackHolder {
    public boolean connectionReady;
    /** The controller waiting to be handed on, if it was built before the connection was ready. */
    public ControllerHost pendingHost;
    public final CompletableFuture<ControllerHost> result = new CompletableFuture<>();

    public void notifyConnected(ControllerHost host) {
        pendingHost = null;
        result.complete(host);
    }
}
