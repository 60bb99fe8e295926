package unnamed;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads and writes the nullable parcelables of Play services calls: an int flag (0 for null,
 * 1 followed by the value).
 */
public final class Parcels {
    /** The flag written before a present value. */
    public static final int VERSION = 1;

    private Parcels() {
    }

    public static Parcelable readParcelable(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(parcel);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(VERSION);
        value.writeToParcel(parcel, 0);
    }

    /** Fails when the call left data unread, which means the two sides disagree on the format. */
    public static void checkFullyRead(Parcel parcel) {
        int unread = parcel.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }
}
