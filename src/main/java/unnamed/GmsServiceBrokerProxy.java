/*
 * Client-side Binder proxy that asks a remote service broker for a service, sending a
 * GetServiceRequest together with a callback binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.GetServiceRequest;

public final class GmsServiceBrokerProxy implements IInterface {
    public final IBinder remote;

    public GmsServiceBrokerProxy(IBinder remote2) {
        this.remote = remote2;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * The 1 written before the request is the AIDL-style marker that a non-null parcelable
     * follows. readException rethrows any exception the remote side reported. Both parcels are
     * recycled in finally, even when transact or readException throws.
     */
    public final void getService(BaseBinderStub callback, GetServiceRequest request) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
            data.writeStrongBinder(callback);
            data.writeInt(1);
            ParcelCreatorFactory.writeParcelable(request, data, 0);
            this.remote.transact(46, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
