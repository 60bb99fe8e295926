/*
 * Wraps one Bundle so it can travel in a Parcel: writeToParcel writes the Bundle and CREATOR reads
 * it back into a new Item.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** One entry of an ItemList read by SavedStateCreator's default variant: its values as a Bundle. */
public final class Item implements Parcelable {
    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel parcel) {
            // Item's class loader is passed so the Bundle can unparcel values of classes it loads.
            return new Item(parcel.readBundle(Item.class.getClassLoader()));
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public final Bundle values;

    public Item(Bundle values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match createFromParcel, which reads exactly one Bundle back.
        dest.writeBundle(values);
    }
}
