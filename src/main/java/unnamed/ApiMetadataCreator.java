package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.ComplianceOptions;

/**
 * Reads an {@link ApiMetadata} in the form its writeToParcel writes: the marker int, then an
 * object header with the compliance options (field 1) and strict (field 2). Without the marker
 * the parcel holds the empty form, which writes nothing: the read int is given back and the shared
 * empty instance returned.
 */
public final class ApiMetadataCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        int start = parcel.dataPosition();
        if (parcel.dataAvail() < 4 || parcel.readInt() != -204102970) {
            parcel.setDataPosition(start);
            ApiMetadata empty = new ApiMetadata(null, false);
            empty.isEmpty = true;
            return empty;
        }
        int end = CharSequenceUtil.readHeader(parcel);
        ComplianceOptions options = null;
        boolean strict = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 1:
                    options = (ComplianceOptions) CharSequenceUtil.readParcelableField(parcel, header, ComplianceOptions.CREATOR);
                    break;
                case 2:
                    strict = CharSequenceUtil.readBooleanField(parcel, header);
                    break;
                default:
                    CharSequenceUtil.skipUnknown(parcel, header);
            }
        }
        CharSequenceUtil.finishHeader(parcel, end);
        return new ApiMetadata(options, strict);
    }

    @Override
    public Object[] newArray(int size) {
        return new ApiMetadata[size];
    }
}
