package unnamed;

import com.google.android.gms.common.ConnectionResult;

/**
 * One API client's connection registered in a ConnectionManager (under its ClientKey). A failed
 * connection result is handed to it; it keeps the last one for the calls that wait on it.
 */
public class ConnectionListener {
    public final int clientId;
    public volatile ConnectionResult lastFailure;
    /** The API client this connection runs calls on. */
    public ApiClient client;

    public ConnectionListener(int clientId) {
        this.clientId = clientId;
    }

    public void handleConnectionFailure(ConnectionResult result) {
        this.lastFailure = result;
    }
}
