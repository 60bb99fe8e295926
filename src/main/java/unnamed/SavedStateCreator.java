package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only an empty saved state is produced. A non-null super state goes to throwIllegalState in both
 * overloads.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {

   @Override
   public final Object createFromParcel(Parcel parcel) {
      Parcelable superState = parcel.readParcelable(null);
      if (superState == null) {
         return SavedState.EMPTY_STATE;
      }
      TypedDispatcher.throwIllegalState("superState must be null");
      return null;
   }

   @Override
   public final Object[] newArray(int i) {
      return new SavedState[i];
   }

   @Override
   public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
      Parcelable superState = parcel.readParcelable(classLoader);
      if (superState == null) {
         return SavedState.EMPTY_STATE;
      }
      TypedDispatcher.throwIllegalState("superState must be null");
      return null;
   }
}
