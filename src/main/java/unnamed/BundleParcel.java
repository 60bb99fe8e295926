/*
 * Parcelable wrapper around a single Bundle. writeToParcel writes it with writeBundle, and the
 * Parcel constructor reads it back with readBundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcel implements Parcelable {
  public static final Creator<BundleParcel> CREATOR = new ParcelableCreator(0);

  public final Bundle bundle;

  public BundleParcel(Parcel in, ClassLoader loader) {
    bundle = in.readBundle();
    // The class loader is applied only when both the loader and the Bundle that was read are
    // non-null.
    if (loader != null && bundle != null) {
      bundle.setClassLoader(loader);
    }
  }

  public BundleParcel(Bundle bundle) { this.bundle = bundle; }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeBundle(bundle);
  }
}
