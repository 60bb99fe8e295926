package unnamed;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.IAccountAccessor;

/**
 * Proxy of a remote account accessor: call 2 returns the account the remote side holds, or null.
 */
public final class AccountAccessorProxy extends BinderClient implements IAccountAccessor {
    public AccountAccessorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.IAccountAccessor", 0);
    }

    @Override
    public final Account zzb() throws RemoteException {
        Parcel data = obtainParcel();
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(2, data, reply, flags);
            reply.readException();
            // A present account is marked by a non-zero int before it.
            return reply.readInt() == 0 ? null : Account.CREATOR.createFromParcel(reply);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
