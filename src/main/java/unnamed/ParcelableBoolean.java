/*
 * A single boolean that can be sent through a Parcel in the SafeParcel layout and compared by
 * value.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ParcelableBoolean extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableBoolean> CREATOR = new BooleanCreator(3);
    public final boolean flag;

    public ParcelableBoolean(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ParcelableBoolean)) {
            return false;
        }
        ParcelableBoolean parcelableBoolean = (ParcelableBoolean) obj;
        return this.flag == parcelableBoolean.flag;
    }

    @Override
    public final int hashCode() {
        // Hashes only the flag, matching equals, so equal instances get equal hash codes.
        return Arrays.hashCode(new Object[]{Boolean.valueOf(this.flag)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position from beginObjectHeader must be passed to finishObjectHeader after all
        // fields; field 1 is declared as 4 bytes, matching the single writeInt of 1 or 0.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.flag ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
