/*
 * Sends result callbacks over a binder to a remote receiver as one-way transactions.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteBinderProxy implements ResultReceiverInterface {
    public IBinder remote;

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.remote;
    }

    @Override // unnamed.ResultReceiverInterface
    public void onReceiveResult(int resultCode, Bundle resultData) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            // The receiver checks this token before it reads the code and bundle.
            parcel.writeInterfaceToken(ResultReceiverInterface.DESCRIPTOR);
            parcel.writeInt(resultCode);
            parcel.writeTypedObject(resultData, 0);
            // Flag 1 marks the call one-way, so there is no reply parcel and no waiting.
            this.remote.transact(1, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }
}
