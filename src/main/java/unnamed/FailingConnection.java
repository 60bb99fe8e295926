package unnamed;

import com.google.android.gms.common.ConnectionResult;

/** A failed connection waiting for resolution: the failing client's id and its result. */
public final class FailingConnection {
    public final int failingClientId;
    public final ConnectionResult result;

    public FailingConnection(ConnectionResult result, int failingClientId) {
        this.result = result;
        this.failingClientId = failingClientId;
    }
}
