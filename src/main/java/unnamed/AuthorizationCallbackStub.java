/*
 * Receives an authorization result over Binder and completes a pending callback. Transaction code
 * 1 carries a Status followed by a TimelineInfo. The callback gets the result on success, or an
 * ApiException wrapping the status otherwise.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import java.util.Objects;

public final class AuthorizationCallbackStub
extends BaseBinderStub {
    public final Callback4 callback;

    /**
     * The helper is only null-checked here and is not kept by the stub.
     */
    public AuthorizationCallbackStub(com.google.android.gms.auth.api.identity.AuthorizationClient helper, Callback4 callback) {
        super("com.google.android.gms.auth.api.identity.internal.IAuthorizationCallback", 1);
        this.callback = callback;
        Objects.requireNonNull(helper);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            Status status = (Status) Parcels.readParcelable(data, Status.CREATOR);
            TimelineInfo result = (TimelineInfo) Parcels.readParcelable(data, TimelineInfo.CREATOR);
            Parcels.checkFullyRead(data);
            if (status.isSuccess()) {
                this.callback.setResult(result);
            } else {
                this.callback.setException(new com.google.android.gms.common.api.ApiException(status));
            }
            return true;
        }
        // Any other transaction code is left unhandled and returns false to the Binder caller.
        return false;
    }
}
