/*
 * Keeps the context, looper, client options, optional API options and the two connection listeners
 * a service API client is made with. Both public constructors end in the private one, which alone
 * assigns the fields, so every field is set once.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

/** A service API client: its context, looper, settings, options and the two listeners. */
public final class ServiceClient implements ApiClient {
    public final Context context;
    public final Looper looper;
    public final ClientOptions2 clientOptions;
    public final ApiOptions options;
    /**
     * Typed Object so listeners of either public constructor's type fit.
     */
    public final Object connectionCallbacks;
    public final Object connectionFailedListener;

    /**
     * Makes a client with no API options, so options stays null.
     */
    public ServiceClient(Context context, Looper looper, ClientOptions2 clientOptions, ConnectionListener connectionCallbacks, ConnectionListener connectionFailedListener) {
        this(context, looper, clientOptions, null, connectionCallbacks, connectionFailedListener);
    }

    public ServiceClient(Context context, Looper looper, ClientOptions2 clientOptions, ServiceOptions options, ServiceConnectionCallbacks connectionCallbacks, ServiceConnectionCallbacks connectionFailedListener) {
        // The cast to Object picks the private constructor; without it this call would match this
        // constructor itself.
        this(context, looper, clientOptions, options, (Object) connectionCallbacks, connectionFailedListener);
    }

    private ServiceClient(Context context, Looper looper, ClientOptions2 clientOptions, ApiOptions options, Object connectionCallbacks, Object connectionFailedListener) {
        this.context = context;
        this.looper = looper;
        this.clientOptions = clientOptions;
        this.options = options;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }
}
