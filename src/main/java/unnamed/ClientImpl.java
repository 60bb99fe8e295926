/*
 * Stores, unchanged after construction, what an API client was made with: the context, the looper
 * it runs on, the client settings, the API options and two connection listeners.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

/** An API client made by ServiceClientBuilder: its context, looper, settings, options and listeners. */
public final class ClientImpl implements ApiClient {
    public final Context context;
    public final Looper looper;
    public final ClientOptions2 clientOptions;
    public final ApiOptions options;
    public final ConnectionListener connectionListener;
    /**
     * A separate slot from connectionListener, so the two listeners may differ.
     */
    public final ConnectionListener connectionListenerForClient;

    public ClientImpl(Context context, Looper looper, ClientOptions2 clientOptions, ApiOptions options, ConnectionListener connectionListener, ConnectionListener connectionListenerForClient) {
        this.context = context;
        this.looper = looper;
        this.clientOptions = clientOptions;
        this.options = options;
        this.connectionListener = connectionListener;
        this.connectionListenerForClient = connectionListenerForClient;
    }
}
