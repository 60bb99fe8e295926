package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * Makes the client of one API from its options and connection listeners. A subclass overrides the
 * form its listeners come in; buildClient goes to createClient.
 */
public abstract class ApiClientBuilder {
    public ClientAccessor createClient(Context context, Looper looper, ClientOptions2 clientOptions, Object apiOptions, ConnectionListener connectionListener, ConnectionListener connectionListener2) {
        throw new UnsupportedOperationException("createClient must be implemented");
    }

    public ClientAccessor createClient(Context context, Looper looper, ClientOptions2 clientOptions, Object apiOptions, ConnectionCallbackListener connectionCallbacks, ConnectionFailureListener onConnectionFailedListener) {
        throw new UnsupportedOperationException("createClient must be implemented");
    }

    public ClientAccessor buildClient(Context context, Looper looper, ClientOptions2 clientOptions, Object apiOptions, ConnectionListener connectionListener, ConnectionListener connectionListener2) {
        return createClient(context, looper, clientOptions, apiOptions, connectionListener, connectionListener2);
    }
}
