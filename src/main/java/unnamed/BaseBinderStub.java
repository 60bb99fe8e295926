package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving end of a Play services callback interface: a binder that answers to its interface
 * descriptor and hands each call (code up to 0xFFFFFF, after the descriptor check) to
 * onTransact(code, data, reply). Binder's own codes above that go to Binder first.
 */
public abstract class BaseBinderStub extends Binder implements IInterface {
    public BaseBinderStub(String descriptor, int version) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Handles one call; false for a code the interface does not have. */
    public abstract boolean onTransact(int code, Parcel data, Parcel reply);

    @Override
    protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > 0xFFFFFF) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return onTransact(code, data, reply);
    }
}
