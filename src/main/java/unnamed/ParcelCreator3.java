package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import java.util.ArrayList;

public final class ParcelCreator3 implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator3(int kind_in) {
        kind = kind_in;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0:
                return new VolumeInfoParcel(parcel);
            case 1:
                return ParcelImpl.CREATOR.createFromParcel(parcel);
            case 2: {
                int end = CharSequenceUtil.readHeader(parcel);
                boolean flag = false;
                int number = 0;
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                String fourthText = null;
                ArrayList entries = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0001': {
                            firstText = CharSequenceUtil.readStringField(parcel, header);
                            break;
                        }
                        case '\u0002': {
                            secondText = CharSequenceUtil.readStringField(parcel, header);
                            break;
                        }
                        case '\u0003': {
                            thirdText = CharSequenceUtil.readStringField(parcel, header);
                            break;
                        }
                        case '\u0004': {
                            fourthText = CharSequenceUtil.readStringField(parcel, header);
                            break;
                        }
                        case '\u0005': {
                            flag = CharSequenceUtil.readBooleanField(parcel, header);
                            break;
                        }
                        case '\u0006': {
                            number = CharSequenceUtil.readIntField(parcel, header);
                            break;
                        }
                        case '\u0007': {
                            entries = CharSequenceUtil.readTypedList(parcel, header, NamedFlag.CREATOR);
                            break;
                        }
                        default: {
                            CharSequenceUtil.skipUnknown(parcel, header);
                            break;
                        }
                    }
                }

                CharSequenceUtil.finishHeader(parcel, end);
                return new ParcelRecord(firstText, secondText, thirdText, fourthText, flag, number, entries);
            }
            case 3: {
                boolean flag = false;
                int end = CharSequenceUtil.readHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != '\u0001') {
                        CharSequenceUtil.skipUnknown(parcel, header);
                    } else {
                        flag = CharSequenceUtil.readBooleanField(parcel, header);
                    }
                }

                CharSequenceUtil.finishHeader(parcel, end);
                return new BooleanHolder(flag);
            }
            default: {
                int end = CharSequenceUtil.readHeader(parcel);
                byte[] first = null;
                byte[] second = null;
                byte[] third = null;
                byte[] fourth = null;
                byte[] fifth = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0002': {
                            first = CharSequenceUtil.readByteArrayField(parcel, header);
                            break;
                        }
                        case '\u0003': {
                            second = CharSequenceUtil.readByteArrayField(parcel, header);
                            break;
                        }
                        case '\u0004': {
                            third = CharSequenceUtil.readByteArrayField(parcel, header);
                            break;
                        }
                        case '\u0005': {
                            fourth = CharSequenceUtil.readByteArrayField(parcel, header);
                            break;
                        }
                        case '\u0006': {
                            fifth = CharSequenceUtil.readByteArrayField(parcel, header);
                            break;
                        }
                        default: {
                            CharSequenceUtil.skipUnknown(parcel, header);
                            break;
                        }
                    }
                }

                CharSequenceUtil.finishHeader(parcel, end);
                return new ByteHolder(first, second, third, fourth, fifth);
            }
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch(kind) {
            case 0:
                return new VolumeInfoParcel[i];
            case 1:
                return new ParcelImpl[i];
            case 2:
                return new ParcelRecord[i];
            case 3:
                return new BooleanHolder[i];
            default:
                return new ByteHolder[i];
        }
    }
}
