package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A view's saved state: the parent's state, then position, size and an extra parcelable (written in that order;
 * SavedStateCreator2 reads them back).
 */
public final class CachePolicy extends SavedState {
    public static final Parcelable.Creator<CachePolicy> CREATOR = new SavedStateCreator2();

    public int position;
    public int size;
    public Parcelable extra;

    public CachePolicy(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(position);
        parcel.writeInt(size);
        parcel.writeParcelable(extra, flags);
    }
}
