/*
 * Unparcels a ParcelablePendingIntent: field 1 is read with PendingIntent.CREATOR, and every other
 * field id is skipped until the object's end.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable creator for the safe-parcel classes picked by kind: 5 ParcelablePendingIntent (field 1 the pending intent). */
public final class ParcelCreatorImpl implements Parcelable.Creator {
    public final int kind;

    public ParcelCreatorImpl(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Checked before readHeader, so a wrong kind throws without reading anything from the
        // parcel.
        if (kind != 5) {
            throw new IllegalStateException("Unknown creator kind " + kind);
        }
        int end = CharSequenceUtil.readHeader(parcel);
        PendingIntent pendingIntent = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // A repeated field 1 overwrites the earlier intent; when the field is absent, the
            // result wraps null.
            if ((char) header == 1) {
                pendingIntent = (PendingIntent) CharSequenceUtil.readParcelableField(parcel, header, PendingIntent.CREATOR);
            } else {
                CharSequenceUtil.skipUnknown(parcel, header);
            }
        }
        CharSequenceUtil.finishHeader(parcel, end);
        return new ParcelablePendingIntent(pendingIntent);
    }

    @Override
    public Object[] newArray(int size) {
        // Matches the check in createFromParcel, so both methods reject the same kinds.
        if (kind != 5) {
            throw new IllegalStateException("Unknown creator kind " + kind);
        }
        return new ParcelablePendingIntent[size];
    }
}
