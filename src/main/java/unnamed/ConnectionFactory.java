/*
 * Builds a ServiceClient for the given context and looper, wiring in the client options and the
 * two connection listeners in the order they are received.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ConnectionFactory extends ApiClientBuilder {
    @Override
    public final ClientAccessor createClient(Context context, Looper looper, ClientOptions2 clientOptions2, Object object, ConnectionListener connectionListener, ConnectionListener connectionListener2) {
        ClientApiOptions options = (ClientApiOptions)object;
        return new ServiceClient(context, looper, clientOptions2, connectionListener, connectionListener2);
    }
}
