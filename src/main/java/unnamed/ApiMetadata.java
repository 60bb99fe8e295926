/*
 * Parcelable record of compliance options, a strict flag and a mutable isEmpty flag. equals and
 * hashCode use all three fields, while toString shows only the options. writeToParcel has two
 * forms. When isEmpty is set it writes nothing and rewinds the parcel by four bytes. Otherwise it
 * writes a marker int and a header-framed object, with the options as field 1 and strict as field
 * 2. DEFAULT has null options, strict false and isEmpty false.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ApiMetadata extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<ApiMetadata> CREATOR = new ApiMetadataCreator();

    public final boolean strict;

    
    public static final ApiMetadata DEFAULT;

    static {
        ApiMetadata apiMetadata = new ApiMetadata(null, false);
        apiMetadata.isEmpty = false;
        DEFAULT = apiMetadata;
    }

    /**
     * Not final, yet part of equals and hashCode, so changing it on an instance already held in a
     * hash-based collection changes that instance's hash.
     */
    public boolean isEmpty;

    public final com.google.android.gms.common.api.ComplianceOptions complianceOptions;

    public ApiMetadata(com.google.android.gms.common.api.ComplianceOptions options, boolean strict) {
        this.complianceOptions = options;
        this.strict = strict;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ApiMetadata) {
            ApiMetadata metadata = (ApiMetadata) obj;
            return Checks.equalsNullSafe(this.complianceOptions, metadata.complianceOptions)
                    && this.isEmpty == metadata.isEmpty
                    && this.strict == metadata.strict;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as equals, so equal instances hash equally; Arrays.hashCode
        // counts a null complianceOptions as 0.
        Object[] hash = {this.complianceOptions, Boolean.valueOf(this.isEmpty), Boolean.valueOf(this.strict)};
        return Arrays.hashCode(hash);
    }

    @Override
    public final String toString() {
        String options = String.valueOf(this.complianceOptions);
        // The capacity 31 is the length of the two literals: 30 characters for
        // "ApiMetadata(complianceOptions=" plus 1 for ")".
        return new StringBuilder(options.length() + 31).append("ApiMetadata(complianceOptions=").append(options).append(")").toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // An empty instance removes the four bytes written before it.
        if (this.isEmpty) {
            int pos = 4;
            // Moving the position back makes the next write start where those four bytes began,
            // and shrinking the data size drops them from the end.
            dest.setDataPosition(dest.dataPosition() - pos);
            int size = dest.dataSize();
            dest.setDataSize(size - pos);
        } else {
            // The non-empty form writes a marker int and a header whose position beginObjectHeader
            // returns. Field 1 holds the options, and field 2 is declared with 4, then strict as an
            // int. finishObjectHeader closes the header at that position.
            dest.writeInt(-204102970);
            int pos = ParcelWriter.beginObjectHeader(dest, 20293);

            ParcelWriter.writeParcelable(dest, 1, this.complianceOptions, flags);
            ParcelWriter.writeHeader(dest, 2, 4);
            dest.writeInt(this.strict ? 1 : 0);

            ParcelWriter.finishObjectHeader(dest, pos);
        }
    }
}
