/*
 * Rebuilds a ParcelableList from a safe-parcel Parcel when kind is 5; any other kind makes both
 * methods throw IllegalStateException. Fields are read one header at a time until the end offset
 * from readHeader, and unknown fields are skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable creator for the safe-parcel classes picked by kind: 5 ParcelableList (field 1 the type, field 2 the
 * items as a plain parcel list).
 */
public final class CreatorFactory implements Parcelable.Creator {
    public final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // This offset bounds the field loop and goes back to finishHeader after it.
        int end = CharSequenceUtil.readHeader(parcel);
        Object result;
        if (kind == 5) {
            int type = 0;
            ArrayList items = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // The char cast keeps the header's low 16 bits as the field id.
                char field = (char) header;
                if (field == 1) {
                    type = CharSequenceUtil.readIntField(parcel, header);
                } else if (field == 2) {
                    int size = CharSequenceUtil.readSize(parcel, header);
                    int position = parcel.dataPosition();
                    if (size != 0) {
                        items = parcel.readArrayList(CreatorFactory.class.getClassLoader());
                        // Seeking to position + size resumes after field 2 however much
                        // readArrayList read; with size 0 items stays null, as it does when field
                        // 2 is absent.
                        parcel.setDataPosition(position + size);
                    }
                } else {
                    CharSequenceUtil.skipUnknown(parcel, header);
                }
            }
            result = new ParcelableList(type, items);
        } else {
            throw new IllegalStateException("Unknown creator kind " + kind);
        }
        CharSequenceUtil.finishHeader(parcel, end);
        return result;
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 5) {
            return new ParcelableList[size];
        }
        throw new IllegalStateException("Unknown creator kind " + kind);
    }
}
