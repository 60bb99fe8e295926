/*
 * Parcelable pair of a string and a boolean, compared and hashed by both fields. It is written in
 * the safe-parcel layout: a header, the string as field 1, and the boolean as field 2.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class NamedFlag extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NamedFlag> CREATOR = new ParcelCreator(5);
    public final String email;
    public final boolean enabled;

    public NamedFlag(String email, boolean enabled) {
        this.email = email;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof NamedFlag)) {
            return false;
        }
        NamedFlag other = (NamedFlag) obj;
        boolean i = this.enabled;
        String s = this.email;
        String s2 = other.email;
        boolean z = other.enabled;
        // email must be non-null in this object or equals throws, while Arrays.hashCode accepts a
        // null email.
        return s.equals(s2) && i == z;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.email, Boolean.valueOf(this.enabled)});
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int stackHeader = ParcelWriter.beginHeader(out, 20293);
        ParcelWriter.writeString(out, 1, this.email);
        // Field 2 gets a fixed header for a 4-byte payload, which matches the single int that
        // holds the boolean as 1 or 0.
        ParcelWriter.writeFixedHeader(out, 2, 4);
        out.writeInt(this.enabled ? 1 : 0);
        // finishHeader takes the position returned by beginHeader, so the two calls must be paired
        // around all the fields.
        ParcelWriter.finishHeader(out, stackHeader);
    }
}
