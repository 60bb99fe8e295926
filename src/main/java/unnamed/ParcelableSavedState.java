/*
 * Saved view state that adds one nested Parcelable after the base state. It is written and read
 * back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSavedState extends SavedState {
	public static final Parcelable.Creator<ParcelableSavedState> CREATOR = new ParcelableCreator();
	public Parcelable savedParcelable;

	public ParcelableSavedState(Parcel parcel, ClassLoader classLoader) {
		super(parcel, classLoader);
		// With no class loader supplied, SavedStateHost's loader is used so the nested parcelable
		// can still be resolved.
		if (classLoader == null) {
			classLoader = SavedStateHost.class.getClassLoader();
		}
		this.savedParcelable = parcel.readParcelable(classLoader);
	}

	@Override // unnamed.SavedState, android.os.Parcelable
	public final void writeToParcel(Parcel parcel, int i) {
		super.writeToParcel(parcel, i);
		// Must come after the base state, because the parcel constructor reads the base state
		// first and this value second.
		parcel.writeParcelable(this.savedParcelable, 0);
	}

	public ParcelableSavedState(Parcelable parcelable) {
		super(parcelable);
	}
}
