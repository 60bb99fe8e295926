package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Parcelable creator for several classes, picked by a variant index. */
public final class SavedStateCreator implements Parcelable.Creator {
    public SavedStateCreator(int id) {
        this.variant = id;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        ArrayList arrayList = null;
        int fieldHeader;
        char fieldId;
        int variant = this.variant;
        switch (variant) {
            case 0:
                Bundle2 expression = new Bundle2(parcel);
                expression.checked = parcel.readByte() != 0;
                return expression;
            case 1:
                return new Header(parcel);
            case 2:
                Pair2 expression2 = new Pair2();
                expression2.first = parcel.readString();
                expression2.second = parcel.readInt();
                return expression2;
            case 3:
                return new Footer(parcel);
            case 4:
                String text = parcel.readString();
                Object result = null;
                try {
                    result = Serializer.parse(text);
                } catch (s65 ex) {
                    Logger3.logError(ex);
                }
                return result;
            case 5:
                int end = s01.R(parcel);
                boolean firstFlag = false;
                boolean secondFlag = false;
                int[] firstIds = null;
                int[] secondIds = null;
                Tag2 tag = null;
                int count = 0;
                while (parcel.dataPosition() < end) {
                    fieldHeader = parcel.readInt();
                    fieldId = (char) fieldHeader;
                    if (fieldId == '\u0003') {
                        secondFlag = s01.F(parcel, fieldHeader);
                        continue;
                    }
                    if (fieldId == '\u0001') {
                        tag = (Tag2) s01.g(parcel, fieldHeader, Tag2.CREATOR);
                        continue;
                    }
                    if (fieldId == '\u0002') {
                        firstFlag = s01.F(parcel, fieldHeader);
                        continue;
                    }
                    if (fieldId == '\u0004') {
                        int size = s01.J(parcel, fieldHeader);
                        int start = parcel.dataPosition();
                        if (size == 0) {
                            firstIds = null;
                        } else {
                            firstIds = parcel.createIntArray();
                            parcel.setDataPosition(start + size);
                        }
                        continue;
                    }
                    if (fieldId == '\u0006') {
                        int size = s01.J(parcel, fieldHeader);
                        int start = parcel.dataPosition();
                        if (size == 0) {
                            secondIds = null;
                        } else {
                            secondIds = parcel.createIntArray();
                            parcel.setDataPosition(start + size);
                        }
                        continue;
                    }
                    if (fieldId == '\u0005') {
                        count = s01.G(parcel, fieldHeader);
                    } else {
                        s01.O(parcel, fieldHeader);
                    }
                }
                s01.m(parcel, end);
                return new Settings2(tag, firstFlag, secondFlag, firstIds, count, secondIds);
            default:
                int listEnd = s01.R(parcel);
                while (parcel.dataPosition() < listEnd) {
                    fieldHeader = parcel.readInt();
                    fieldId = (char) fieldHeader;
                    if (fieldId != '\u0001') {
                        s01.O(parcel, fieldHeader);
                    } else {
                        arrayList = s01.k(parcel, fieldHeader, Item.CREATOR);
                    }
                }
                s01.m(parcel, listEnd);
                return new ItemList(arrayList);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        Object[] arr = null;
        int variant = this.variant;
        switch (variant) {
            case 0:
                arr = new Bundle2[size];
                break;
            case 1:
                arr = new Header[size];
                break;
            case 2:
                arr = new Pair2[size];
                break;
            case 3:
                arr = new Footer[size];
                break;
            case 4:
                arr = new Serializer[size];
                break;
            case 5:
                arr = new Settings2[size];
                break;
            default:
                arr = new ItemList[size];
                break;
        }
        return arr;
    }

    public final int variant;
}
