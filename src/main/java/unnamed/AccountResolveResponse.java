/*
 * Holds the result of resolving an account for a Binder call and flattens it into a Parcel: a
 * version, an optional account-accessor binder, a ConnectionResult and two default-account flags.
 * writeToParcel writes them as numbered fields 1 to 5 inside one object header, and CREATOR
 * supplies the reading side Android uses to rebuild an instance. equals compares the connection
 * results and then the accessor interfaces recovered from each side's binder.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class AccountResolveResponse extends AbstractSafeParcelable {
    /**
     * Android finds this field by name when unparcelling; what it reads must line up with the
     * field numbers written in writeToParcel.
     */
    public static final Parcelable.Creator<AccountResolveResponse> CREATOR = new ParcelCreatorImpl(4);
    /**
     * May be null; writeToParcel then writes no field 2, and equals sees a null accessor for this
     * side.
     */
    public final IBinder accountAccessorBinder;
    public final ConnectionResult connectionResult;
    public final boolean saveDefaultAccount;
    public final boolean useDefaultAccount;
    public final int version;

    public AccountResolveResponse(int version, IBinder accountAccessorBinder, ConnectionResult connectionResult, boolean saveDefaultAccount, boolean useDefaultAccount) {
        this.version = version;
        this.accountAccessorBinder = accountAccessorBinder;
        this.connectionResult = connectionResult;
        this.saveDefaultAccount = saveDefaultAccount;
        this.useDefaultAccount = useDefaultAccount;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccountResolveResponse)) {
            return false;
        }
        AccountResolveResponse other = (AccountResolveResponse) obj;
        // Requires a non-null connectionResult on this instance; it is checked before the binders,
        // so a mismatch returns early.
        if (!this.connectionResult.equals(other.connectionResult)) {
            return false;
        }
        IAccountAccessor accountAccessor2 = null;
        IBinder binder = this.accountAccessorBinder;
        IAccountAccessor accountAccessor;
        // Each binder becomes an IAccountAccessor: a binder in the same process yields its local
        // interface, otherwise an AccountAccessorProxy wraps it.
        if (binder == null) {
            accountAccessor = null;
        } else {
            int marker = ConstantsHolder.DEFAULT_VALUE;
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            accountAccessor = queryLocalInterface instanceof IAccountAccessor ? (IAccountAccessor) queryLocalInterface : new AccountAccessorProxy(binder);
        }
        IBinder otherBinder = other.accountAccessorBinder;
        if (otherBinder != null) {
            int marker = ConstantsHolder.DEFAULT_VALUE;
            IInterface queryLocalInterface = otherBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            accountAccessor2 = queryLocalInterface instanceof IAccountAccessor ? (IAccountAccessor) queryLocalInterface : new AccountAccessorProxy(otherBinder);
        }
        return ObjectUtils.isEqual(accountAccessor, accountAccessor2);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        IBinder iBinder = this.accountAccessorBinder;
        // Field 2 is written only for a non-null binder, inside its own begin/end header pair.
        if (iBinder != null) {
            int binderHeaderStart = ParcelWriter.beginObjectHeader(parcel, 2);
            parcel.writeStrongBinder(iBinder);
            ParcelWriter.endObjectHeader(parcel, binderHeaderStart);
        }
        ParcelWriter.writeParcelable(parcel, 3, this.connectionResult, i);
        ParcelWriter.writeFieldHeader(parcel, 4, 4);
        // Booleans go out as the ints 1 or 0 in fields 4 and 5.
        parcel.writeInt(this.saveDefaultAccount ? 1 : 0);
        ParcelWriter.writeFieldHeader(parcel, 5, 4);
        parcel.writeInt(this.useDefaultAccount ? 1 : 0);
        ParcelWriter.endObjectHeader(parcel, headerStart);
    }
}
