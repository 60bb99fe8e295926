/*
 * Builds a ServiceClient from the generic client-building call, narrowing the untyped options to
 * ServiceOptions and both listener arguments to ServiceConnectionCallbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

/** Builds {@link ServiceClient} instances. */
public final class ConnectionFactory2 extends ApiClientBuilder {

  @Override
  public final ClientAccessor createClient(
      Context context,
      Looper looper,
      ClientOptions2 clientOptions,
      Object apiOptions,
      ConnectionCallbackListener connectionCallbacks,
      ConnectionFailureListener onConnectionFailedListener) {
    ServiceOptions arguments = (ServiceOptions) apiOptions;

    // Both listener arguments must be ServiceConnectionCallbacks instances and apiOptions must be
    // a ServiceOptions, or these casts throw ClassCastException.
    return new ServiceClient(
        context,
        looper,
        clientOptions,
        arguments,
        (ServiceConnectionCallbacks) connectionCallbacks,
        (ServiceConnectionCallbacks) onConnectionFailedListener);
  }
}
