/*
 * Each creator's kind is fixed when it is constructed. createFromParcel and newArray both switch
 * on that same kind, so a creator built with any kind other than -1 or 0 throws
 * IllegalStateException on every call instead of returning null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator picked by kind: the no-argument form makes ParcelableSavedState, kind 0 BundleParcel (each
 * read with the class loader given, or none).
 */
public final class ParcelableCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public ParcelableCreator() {
        this(-1);
    }

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Passes a null loader, so both entry points go through the single switch below.
        return createFromParcel(parcel, null);
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (kind) {
            case -1:
                return new ParcelableSavedState(parcel, classLoader);
            case 0:
                return new BundleParcel(parcel, classLoader);
            default:
                throw new IllegalStateException("Unknown creator kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        // The cases must match those of createFromParcel, so that arrays hold the same type that
        // the kind creates.
        switch (kind) {
            case -1:
                return new ParcelableSavedState[size];
            case 0:
                return new BundleParcel[size];
            default:
                throw new IllegalStateException("Unknown creator kind " + kind);
        }
    }
}
