/*
 * Parcelable creator that rebuilds CachePolicy objects. Each is constructed from the parcel and
 * class loader, then position, size and a nested parcelable are read in that order, which must
 * match the order they were written. The variant without a loader passes null, which makes Parcel
 * use its default loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator2 implements Parcelable.ClassLoaderCreator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Typed as CachePolicy so that arrays read from a Parcel have the expected element type.
        return new CachePolicy[i];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        CachePolicy cachePolicy = new CachePolicy(parcel, (ClassLoader) null);
        cachePolicy.position = parcel.readInt();
        cachePolicy.size = parcel.readInt();
        cachePolicy.extra = parcel.readParcelable((ClassLoader) null);
        return cachePolicy;
    }

    @Override // android.os.Parcelable.ClassLoaderCreator
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        CachePolicy cachePolicy = new CachePolicy(parcel, classLoader);
        cachePolicy.position = parcel.readInt();
        cachePolicy.size = parcel.readInt();
        cachePolicy.extra = parcel.readParcelable(classLoader);
        return cachePolicy;
    }
}
