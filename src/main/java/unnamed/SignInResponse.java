/*
 * Carries the outcome of a sign-in call as a parcelable Result: a version code, a status code and
 * an optional intent. writeToParcel writes these as fields 1 to 3 inside a header that
 * ParcelWriter opens and closes. getStatus reduces the code to success or cancelled.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class SignInResponse extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new ParcelCreatorImpl(2);
    public final int versionCode;

    public final int statusCode;

    public final Intent resolutionIntent;

    public SignInResponse(int versionCode, int statusCode, Intent intent) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resolutionIntent = intent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginHeader returns a position that finishHeader needs in order to close the object, so
        // every field write must stay between the two calls.
        int optParcelStart = ParcelWriter.beginHeader(parcel, 20293);
        // Each int field gets a header with its field id and a size of 4 before the value.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.statusCode);
        ParcelWriter.writeParcelable(parcel, 3, this.resolutionIntent, flags);
        ParcelWriter.finishHeader(parcel, optParcelStart);
    }

    @Override
    public final Status getStatus() {
        // Status code 0 maps to success; any other code maps to cancelled.
        return this.statusCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }
}
