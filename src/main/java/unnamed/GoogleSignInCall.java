package unnamed;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInCall extends PendingApiResult {
    public GoogleSignInCall(PendingResultDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public StatusResult createFailedResult(Status status) {
        // A Status is itself the result, so a failure returns it unchanged.
        return status;
    }

    @Override
    public void doExecute(ClientAccessor client) {
        StatusPendingResultParcels request = (StatusPendingResultParcels) client;
        InternalSignInParcelableCreator service = (SignInServiceClient) request.getService();
        GoogleSignInProvider callback = new GoogleSignInProvider(this);
        GoogleSignInOptions options = request.signInOptions;
        // The parcel carries the callback binder and then the options, and is sent with
        // transaction code 103.
        Parcel data = service.obtainData();
        data.writeStrongBinder(callback);
        Parcels.writeTypedObject(data, options);
        service.transact(data, 103);
    }
}
