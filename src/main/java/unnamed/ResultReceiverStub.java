/*
 * Delivers results sent over a binder to the x94 receiver's onResult. onTransact unpacks call 1
 * into a result code and an optional Bundle and passes them on. asInterface gives a caller one of
 * two things: the local object when the binder lives in the same process, or a proxy that packs
 * the same layout (token, code, flag, bundle) and sends it one-way.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder a parceled result receiver (x94) sends: a result arriving through it (call 1: code,
 * then a flag and the bundle) reaches the receiver's onResult.
 */
public final class ResultReceiverStub extends Binder implements ResultReceiverInterface {
    public static final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
    public static final int TRANSACTION_SEND = 1;

    public final x94 receiver;

    public ResultReceiverStub(x94 receiver) {
        this.receiver = receiver;
        // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface return
        // it directly, with no parceling.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        receiver.onResult(resultCode, resultData);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_SEND) {
            // Checks the interface token that the proxy writes with writeInterfaceToken; a parcel
            // carrying another token is rejected before anything is read.
            data.enforceInterface(DESCRIPTOR);
            int resultCode = data.readInt();
            // A flag of 0 stands for a null bundle, matching the proxy's writeInt(0); any other
            // value means a bundle follows.
            Bundle resultData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            onReceiveResult(resultCode, resultData);
            return true;
        }
        // Codes other than 1 go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    /** The sending side of a receiver binder from another process. */
    public static ResultReceiverInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        android.os.IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ResultReceiverInterface) {
            return (ResultReceiverInterface) local;
        }
        return new ResultReceiverInterface() {
            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns without waiting for the receiver, so no reply parcel is
                    // passed.
                    binder.transact(TRANSACTION_SEND, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Runs in finally, so the parcel goes back to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        };
    }
}
