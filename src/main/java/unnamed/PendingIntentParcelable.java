/*
 * Wraps a non-null PendingIntent as a SafeParcelable. Equality and the hash use only the intent,
 * and writeToParcel writes it as field 1 inside an object header.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class PendingIntentParcelable extends AbstractSafeParcelable {
	public static final Parcelable.Creator<PendingIntentParcelable> CREATOR = new ParcelCreatorFactory(6);
	public final PendingIntent pendingIntent;

	public PendingIntentParcelable(PendingIntent pendingIntent) {
		MediaUtil.checkNotNull(pendingIntent);
		this.pendingIntent = pendingIntent;
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof PendingIntentParcelable)) {
			return false;
		}

		return ObjectUtils.equal(this.pendingIntent, ((PendingIntentParcelable) obj).pendingIntent);
	}

	@Override
	public final int hashCode() {
		return Arrays.hashCode(new Object[]{this.pendingIntent});
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The returned header position is what finishObjectHeader needs to fill in the object's
		// length once the field has been written.
		int i = ParcelWriter.beginObjectHeader(dest, 20293);
		ParcelWriter.writeParcelable(dest, 1, this.pendingIntent, flags);
		ParcelWriter.finishObjectHeader(dest, i);
	}
}
