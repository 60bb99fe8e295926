/*
 * Parcelable pair of an int type and a list, written in the safe-parcel layout with the type as
 * field 1 and the list as field 2; creation from a parcel is delegated to CreatorFactory.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ParcelableList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableList> CREATOR = new CreatorFactory(5);
    public List items;
    public final int type;

    public ParcelableList(int type, List items) {
        this.type = type;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The header start offset is kept so finishObjectHeader can write the object's total size
        // once all fields are in.
        int objectStart = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(this.type);
        ParcelWriter.writeList(dest, 2, this.items);
        ParcelWriter.finishObjectHeader(dest, objectStart);
    }
}
