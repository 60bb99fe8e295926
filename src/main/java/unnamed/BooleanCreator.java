/*
 * Rebuilds a ParcelableBoolean from a safe-parcel object: it reads the header, walks the fields up
 * to its end, takes field 1 as the flag and skips every other field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable creator of ParcelableBoolean (kind 3): safe-parcel field 1 holds the flag. */
public final class BooleanCreator implements Parcelable.Creator {
    public final int kind;

    public BooleanCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = CharSequenceUtil.readHeader(parcel);
        // A parcel without field 1 gives false.
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps the header's low 16 bits, the field id compared with 1.
            if ((char) header == 1) {
                flag = CharSequenceUtil.readBooleanField(parcel, header);
            } else {
                CharSequenceUtil.skipUnknown(parcel, header);
            }
        }
        CharSequenceUtil.finishHeader(parcel, end);
        return new ParcelableBoolean(flag);
    }

    @Override
    public Object[] newArray(int size) {
        return new ParcelableBoolean[size];
    }
}
