/*
 * Sends a sign-in request over a binder: doExecute wraps this pending result in a callback binder
 * and writes it, then the sign-in options, into a parcel sent with transaction code 103.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInCall extends PendingApiResult {
    public GoogleSignInCall(PendingResultDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public Result createFailedResult(Status status) {
        // Status already implements Result, so the failed status is returned as the result itself.
        return status;
    }

    @Override
    public void doExecute(ClientAccessor client) throws RemoteException {
        // The client must be the request holder, and its service the sign-in client, or these
        // casts throw ClassCastException.
        StatusPendingResultParcels request = (StatusPendingResultParcels) client;
        BinderClient service = (SignInServiceClient) request.getService();
        GoogleSignInProvider callback = new GoogleSignInProvider(this);
        GoogleSignInOptions options = request.signInOptions;
        Parcel data = service.obtainParcel();
        data.writeStrongBinder(callback);
        Parcels.writeParcelable(data, options);
        service.transact(data, 103);
    }
}
