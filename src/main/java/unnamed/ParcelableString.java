/*
 * Parcelable wrapper around a single required string, with value-based equality.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ParcelableString extends AbstractSafeParcelable {

    /**
     * Parcel creator shared by all instances of this type.
     */
    public static final Parcelable.Creator<ParcelableString> CREATOR = new ParcelCreator(8);
    public final String value;

    public ParcelableString(String string) {
        // The string must be present; construction fails checks in MediaUtil.checkNotNull
        // otherwise.
        MediaUtil.checkNotNull(string);
        this.value = string;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ParcelableString)) {
            return false;
        }
        ParcelableString parcelableString = (ParcelableString) object;
        return this.value.equals(parcelableString.value);
    }

    @Override
    public int hashCode() {
        Object[] objectArray = new Object[] { this.value };
        return Arrays.hashCode(objectArray);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int headerStart = ParcelWriter.beginObjectHeader(parcel, 20293);
        String string = this.value;
        ParcelWriter.writeString(parcel, 1, string);
        ParcelWriter.finishObjectHeader(parcel, headerStart);
    }

}
