/*
 * Base saved state that wraps a parent Parcelable. It uses EMPTY_STATE as a non-null marker for an
 * absent parent.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SavedState implements Parcelable {
    public static final EmptyStateMarker EMPTY_STATE = new EmptyStateMarker();
    public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
    public final Parcelable superState;

    public SavedState() {
        this.superState = null;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.superState, i);
    }

    public SavedState(Parcel parcel, ClassLoader classLoader) {
        Parcelable readParcelable = parcel.readParcelable(classLoader);
        // A null read from the parcel becomes EMPTY_STATE, so superState is never null after
        // unparceling.
        this.superState = readParcelable == null ? EMPTY_STATE : readParcelable;
    }

    public SavedState(Parcelable parcelable) {
        if (parcelable == null) {
            Log2.log("superState must not be null");
            // A null argument is logged and then rejected with a NullPointerException.
            throw null;
        }
        // Passing EMPTY_STATE stores null, so the marker maps back to "no parent state".
        this.superState = parcelable != EMPTY_STATE ? parcelable : null;
    }
}
