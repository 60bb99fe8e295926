/*
 * An ApiClientBuilder that builds a ClientImpl. It casts the untyped options argument to
 * ApiOptions, which throws ClassCastException for any other type, and passes the remaining
 * arguments through unchanged.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ServiceClientBuilder extends ApiClientBuilder {
    @Override
    public final ClientAccessor buildClient(Context context, Looper looper, ClientOptions2 clientOptions2, Object obj, ConnectionListener connectionListener, ConnectionListener connectionListenerForClient) {
        ApiOptions apiOptions = (ApiOptions) obj;
        return new ClientImpl(context, looper, clientOptions2, apiOptions, connectionListener, connectionListenerForClient);
    }
}
