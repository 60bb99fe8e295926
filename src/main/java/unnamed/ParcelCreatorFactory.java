/*
 * Reads a safe-parcel object for kind 6 or 8. readHeader gives the object's end, and each field
 * header inside is dispatched by its id. finishHeader runs once after either branch, so both kinds
 * share the framing code.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for the safe-parcel classes picked by kind: 6 PendingIntentParcelable (field
 * 1 the pending intent), 8 KeyArrayParcel (field 1 the count, then each key array).
 */
public final class ParcelCreatorFactory implements Parcelable.Creator {
    public final int kind;

    public ParcelCreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = CharSequenceUtil.readHeader(parcel);
        Object result;
        if (kind == 6) {
            PendingIntent pendingIntent = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                if ((char) header == 1) {
                    pendingIntent = (PendingIntent) CharSequenceUtil.readParcelableField(parcel, header, PendingIntent.CREATOR);
                } else {
                    CharSequenceUtil.skipUnknown(parcel, header);
                }
            }
            result = new PendingIntentParcelable(pendingIntent);
        } else if (kind == 8) {
            byte[][] keys = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                if ((char) header == 1) {
                    // The field's payload is a count followed by that many byte arrays. A zero
                    // size leaves keys null.
                    int size = CharSequenceUtil.readSize(parcel, header);
                    int position = parcel.dataPosition();
                    if (size != 0) {
                        int count = parcel.readInt();
                        keys = new byte[count][];
                        for (int i = 0; i < count; i++) {
                            keys[i] = parcel.createByteArray();
                        }
                        // Jumps to the field's recorded end instead of stopping where the arrays
                        // ended, so extra bytes in the field cannot shift the next header. For a
                        // field at position 100 with size 40, the next read starts at 140.
                        parcel.setDataPosition(position + size);
                    }
                } else {
                    CharSequenceUtil.skipUnknown(parcel, header);
                }
            }
            result = new KeyArrayParcel(keys);
        } else {
            throw new IllegalStateException("Unknown creator kind " + kind);
        }
        CharSequenceUtil.finishHeader(parcel, end);
        return result;
    }

    /** Writes value's own fields into parcel; the caller writes any presence marker before it. */
    public static void writeParcelable(Parcelable value, Parcel parcel, int flags) {
        value.writeToParcel(parcel, flags);
    }

    @Override
    public Object[] newArray(int size) {
        // Any kind other than 6 gives a KeyArrayParcel array; only createFromParcel throws on
        // kinds it does not know.
        return kind == 6 ? new PendingIntentParcelable[size] : new KeyArrayParcel[size];
    }
}
