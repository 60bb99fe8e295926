/*
 * Binder stub for the begin-sign-in callback: transaction code 1 is unpacked into a Status and a
 * BeginSignInResult, and the task's callback gets the result when the status succeeds or an
 * ApiException built from the status otherwise.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/** Receives the begin-sign-in answer for a SignInClient call and completes its task with it. */
public final class SignInCallbackBinder extends BaseBinderStub {
    public final com.google.android.gms.auth.api.identity.SignInClient client;
    public final Callback4 callback;

    public SignInCallbackBinder(com.google.android.gms.auth.api.identity.SignInClient client, Callback4 callback) {
        super("com.google.android.gms.auth.api.identity.internal.IBeginSignInCallback", 1);
        this.client = client;
        this.callback = callback;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply) {
        // Other codes return false, so this stub handles none of them.
        if (code != 1) {
            return false;
        }
        // Call 1 carries a Status followed by the result, in that order.
        Status status = (Status) Parcels.readParcelable(data, Status.CREATOR);
        BeginSignInResult result = (BeginSignInResult) Parcels.readParcelable(data, BeginSignInResult.CREATOR);
        // Both values are read before the callback is told, so a failure here leaves the task
        // untouched.
        Parcels.checkFullyRead(data);
        if (status.isSuccess()) {
            callback.setResult(result);
        } else {
            callback.setException(new ApiException(status));
        }
        return true;
    }
}
