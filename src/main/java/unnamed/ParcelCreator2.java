/*
 * Parcelable creator that rebuilds SavedParcelState from a parcel, passing along the supplied
 * class loader or null, and sizes its arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator2 implements Parcelable.ClassLoaderCreator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SavedParcelState(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SavedParcelState[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new SavedParcelState(parcel, classLoader);
    }
}
