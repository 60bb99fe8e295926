/*
 * Holds a fragment manager's saved state for a Parcel: the ids of active, added and retained
 * fragments, the back stack, the next fragment index, the primary navigation fragment's who, and
 * two typed lists. writeToParcel writes these in a fixed order, and CREATOR must read them back in
 * that same order or every later field is misread.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class FragmentManagerState implements Parcelable {

    public static final Parcelable.Creator<FragmentManagerState> CREATOR = new ParcelableCreator(1);
    public ArrayList active;
    public ArrayList added;
    public androidx.fragment.app.b[] backStack;
    public int nextFragmentIndex;
    public String primaryNavActiveWho;
    public ArrayList retained;
    public ArrayList backStackIndices;
    public ArrayList savedStates;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(this.active);
        parcel.writeStringList(this.added);
        // The flags are passed on to each back-stack entry's own writeToParcel.
        parcel.writeTypedArray(this.backStack, i);
        parcel.writeInt(this.nextFragmentIndex);
        parcel.writeString(this.primaryNavActiveWho);
        parcel.writeStringList(this.retained);
        parcel.writeTypedList(this.backStackIndices);
        parcel.writeTypedList(this.savedStates);
    }
}
