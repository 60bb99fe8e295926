package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy of a remote Play services interface: a parcel starts with the interface token, and a call
 * sends it to the binder with the proxy's transaction flags (1 is a one-way call) and recycles it.
 */
public class BinderClient implements IInterface {
    public final IBinder binder;
    public final String descriptor;
    public final int flags;

    public BinderClient(IBinder binder, String descriptor, int flags) {
        this.binder = binder;
        this.descriptor = descriptor;
        this.flags = flags;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /** A new parcel holding the interface token. */
    public final Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /** Sends data as call code and recycles it. */
    public final void transact(Parcel data, int code) throws RemoteException {
        try {
            binder.transact(code, data, null, flags);
        } finally {
            data.recycle();
        }
    }
}
