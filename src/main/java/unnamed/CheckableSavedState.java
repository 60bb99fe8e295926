/*
 * View saved state carrying one checked flag; writeToParcel appends it as a single byte, 1 for
 * true and 0 for false, after the superclass's own state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class CheckableSavedState extends View.BaseSavedState {
    public boolean checked;

    public CheckableSavedState(Parcel source) {
        super(source);
    }

    public CheckableSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte)(checked ? 1 : 0));
    }

    /**
     * Creator that Android uses to rebuild this state from a parcel.
     */
    public static final Parcelable.Creator<CheckableSavedState> CREATOR = new SavedStateCreator(0);
}
