package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;

import java.util.ArrayList;

/**
 * Parcelable creator for several classes, picked by a variant index. The no-argument form (variant
 * -1) produces only an empty saved state: a non-null super state goes to throwIllegalState in both
 * overloads.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {

   public final int variant;

   public SavedStateCreator() {
      this.variant = -1;
   }

   public SavedStateCreator(int id) {
      this.variant = id;
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      if (variant >= 0) {
         return createVariant(parcel);
      }
      Parcelable superState = parcel.readParcelable(null);
      if (superState == null) {
         return SavedState.EMPTY_STATE;
      }
      TypedDispatcher.throwIllegalState("superState must be null");
      return null;
   }

   @Override
   public final Object[] newArray(int i) {
      if (variant >= 0) {
         return newVariantArray(i);
      }
      return new SavedState[i];
   }

   @Override
   public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
      if (variant >= 0) {
         return createVariant(parcel);
      }
      Parcelable superState = parcel.readParcelable(classLoader);
      if (superState == null) {
         return SavedState.EMPTY_STATE;
      }
      TypedDispatcher.throwIllegalState("superState must be null");
      return null;
   }

    /** The object of the creator's variant read from parcel. */
    private Object createVariant(Parcel parcel) {
        ArrayList arrayList = null;
        int fieldHeader;
        char fieldId;
        int variant = this.variant;
        switch (variant) {
            case 0:
                CheckableSavedState expression = new CheckableSavedState(parcel);
                expression.checked = parcel.readByte() != 0;
                return expression;
            case 1:
                return new Header(parcel);
            case 2:
                Pair2 expression2 = new Pair2();
                expression2.who = parcel.readString();
                expression2.requestCode = parcel.readInt();
                return expression2;
            case 3:
                return new QueueItemParcel(parcel);
            case 4:
                String text = parcel.readString();
                Object result = null;
                try {
                    result = Serializer.parse(text);
                } catch (org.json.JSONException ex) {
                    Logger3.logError(ex);
                }
                return result;
            case 5:
                int end = CharSequenceUtil.readHeader(parcel);
                boolean firstFlag = false;
                boolean secondFlag = false;
                int[] firstIds = null;
                int[] secondIds = null;
                RootTelemetryConfiguration tag = null;
                int count = 0;
                while (parcel.dataPosition() < end) {
                    fieldHeader = parcel.readInt();
                    fieldId = (char) fieldHeader;
                    if (fieldId == '\u0003') {
                        secondFlag = CharSequenceUtil.readBooleanField(parcel, fieldHeader);
                        continue;
                    }
                    if (fieldId == '\u0001') {
                        tag = (RootTelemetryConfiguration) CharSequenceUtil.readParcelableField(parcel, fieldHeader, RootTelemetryConfiguration.CREATOR);
                        continue;
                    }
                    if (fieldId == '\u0002') {
                        firstFlag = CharSequenceUtil.readBooleanField(parcel, fieldHeader);
                        continue;
                    }
                    if (fieldId == '\u0004') {
                        int size = CharSequenceUtil.readSize(parcel, fieldHeader);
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
                        int size = CharSequenceUtil.readSize(parcel, fieldHeader);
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
                        count = CharSequenceUtil.readIntField(parcel, fieldHeader);
                    } else {
                        CharSequenceUtil.skipUnknown(parcel, fieldHeader);
                    }
                }
                CharSequenceUtil.finishHeader(parcel, end);
                return new ConnectionTelemetryConfiguration(tag, firstFlag, secondFlag, firstIds, count, secondIds);
            default:
                int listEnd = CharSequenceUtil.readHeader(parcel);
                while (parcel.dataPosition() < listEnd) {
                    fieldHeader = parcel.readInt();
                    fieldId = (char) fieldHeader;
                    if (fieldId != '\u0001') {
                        CharSequenceUtil.skipUnknown(parcel, fieldHeader);
                    } else {
                        arrayList = CharSequenceUtil.readTypedList(parcel, fieldHeader, Item.CREATOR);
                    }
                }
                CharSequenceUtil.finishHeader(parcel, listEnd);
                return new ItemList(arrayList);
        }
    }

    private Object[] newVariantArray(int size) {
        Object[] arr = null;
        int variant = this.variant;
        switch (variant) {
            case 0:
                arr = new CheckableSavedState[size];
                break;
            case 1:
                arr = new Header[size];
                break;
            case 2:
                arr = new Pair2[size];
                break;
            case 3:
                arr = new QueueItemParcel[size];
                break;
            case 4:
                arr = new Serializer[size];
                break;
            case 5:
                arr = new ConnectionTelemetryConfiguration[size];
                break;
            default:
                arr = new ItemList[size];
                break;
        }
        return arr;
    }
}
