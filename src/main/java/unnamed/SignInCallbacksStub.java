/*
 * Binder stub for sign-in callbacks, registered under the descriptor string passed to the base.
 * For codes 102 and 103, onTransact reads a Status, checks the parcel was fully read, calls
 * onSignInFinished or onRevokeFinished and writes a no-exception reply. Subclasses override those
 * two methods; their defaults throw UnsupportedOperationException.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends BaseBinderStub implements IInterface {

    public SignInCallbacksStub() {
        super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks", 1);
    }

    public void onSignInFinished(Status status) {
        throw new UnsupportedOperationException();
    }

    public void onRevokeFinished(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean onTransact(int what, Parcel in, Parcel out) {
        if (what == 102) {
            Status status = (Status) Parcels.readParcelable(in, Status.CREATOR);
            // The parcel is checked only after the Status is read and before the callback runs, so
            // a malformed request never reaches the subclass.
            Parcels.checkFullyRead(in);
            onSignInFinished(status);
            out.writeNoException();
            return true;
        }
        if (what == 103) {
            Status status2 = (Status) Parcels.readParcelable(in, Status.CREATOR);
            Parcels.checkFullyRead(in);
            onRevokeFinished(status2);
            out.writeNoException();
            return true;
        }
        // Codes other than 101, 102 and 103 return false, marking the transaction as not handled
        // here.
        if (what != 101) return false;
        GoogleSignInAccount account = (GoogleSignInAccount) Parcels.readParcelable(in, GoogleSignInAccount.CREATOR);
        Status status3 = (Status) Parcels.readParcelable(in, Status.CREATOR);
        Parcels.checkFullyRead(in);
        throw new UnsupportedOperationException();
    }
}
