package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A saved state that holds only its parent's state (SavedStateCreator variant 1). */
public final class Header extends SavedState {
    public static final Parcelable.Creator<Header> CREATOR = new SavedStateCreator(1);

    public Header(Parcel parcel) {
        super(parcel, null);
    }
}
