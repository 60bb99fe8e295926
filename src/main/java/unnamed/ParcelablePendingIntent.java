/*
 * Wraps a PendingIntent that must not be null and writes it as field 1 of a safe-parcel object;
 * CREATOR is a ParcelCreatorImpl built with selector 5.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelablePendingIntent extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ParcelablePendingIntent> CREATOR = new ParcelCreatorImpl(5);

  public final PendingIntent pendingIntent;

  public ParcelablePendingIntent(PendingIntent pendingIntent) {
    MediaUtil.checkNotNull(pendingIntent);
    this.pendingIntent = pendingIntent;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The position returned by beginHeader must be passed to finishHeader after every field is
    // written.
    int headerStart = ParcelWriter.beginHeader(dest, 20293);
    ParcelWriter.writeParcelable(dest, 1, this.pendingIntent, flags);
    ParcelWriter.finishHeader(dest, headerStart);
  }
}
