package unnamed;

import android.os.IInterface;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * The sign-in API's client as its calls see it: the connected sign-in service and the options the
 * client was made with.
 */
public final class StatusPendingResultParcels implements ClientAccessor {
    public final GoogleSignInOptions signInOptions;
    /** The connected service; null until the client is connected. */
    public IInterface service;

    public StatusPendingResultParcels(GoogleSignInOptions signInOptions) {
        this.signInOptions = signInOptions;
    }

    public final IInterface getService() {
        return service;
    }
}
