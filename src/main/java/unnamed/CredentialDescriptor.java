/*
 * Holds a public-key credential's type, raw id bytes and optional transport list, and writes them
 * to an Android Parcel as a safe-parcelable object. Equality and hashing both treat the transports
 * as an unordered set, so the two stay consistent.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public final class CredentialDescriptor extends AbstractSafeParcelable {

    public static final Parcelable.Creator<CredentialDescriptor> CREATOR;

    public final PublicKeyCredentialType type;

    public final byte[] id;

    public final List transports;

    static {
        ArrayChecks.checkNotNullElements(2, AppUtils2.PRIMARY_ENTRY, AppUtils2.SECONDARY_ENTRY);
        CREATOR = new CreatorFactory(9);
    }

    /**
     * type must parse as a PublicKeyCredentialType, otherwise the library's exception is rethrown
     * wrapped in IllegalArgumentException; transports is stored as given and may be null.
     */
    public CredentialDescriptor(String type, byte[] id, ArrayList transports) {
        MediaUtil.checkNotNull(type);
        try {
            this.type = PublicKeyCredentialType.fromString(type);
        } catch (PublicKeyCredentialType.UnsupportedPublicKeyCredTypeException e) {
            throw new IllegalArgumentException(e);
        }
        MediaUtil.checkNotNull(id);
        this.id = id;
        this.transports = transports;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof CredentialDescriptor)) {
            return false;
        }
        CredentialDescriptor descriptor = (CredentialDescriptor) other;
        List otherTransports = descriptor.transports;
        if (!type.equals(descriptor.type)) {
            return false;
        }
        if (!Arrays.equals(id, descriptor.id)) {
            return false;
        }
        List ownTransports = this.transports;
        if (ownTransports == null && otherTransports == null) {
            return true;
        }
        // Transports compare as sets, ignoring order and duplicates, so [usb, nfc] equals [nfc,
        // usb, nfc]; a null list matches only another null list.
        return ownTransports != null && otherTransports != null
                && ownTransports.containsAll(otherTransports) && otherTransports.containsAll(ownTransports);
    }

    @Override
    public final int hashCode() {
        Object[] values = new Object[3];
        values[0] = type;
        values[1] = Integer.valueOf(Arrays.hashCode(id));
        // Hashing a HashSet copy of the transports keeps hashCode consistent with the set-style
        // comparison in equals.
        values[2] = transports == null ? null : new HashSet(transports);
        return Arrays.hashCode(values);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        type.getClass();
        // Field 2 is always written as the string public-key, whatever type holds; id and
        // transports follow as fields 3 and 4.
        ParcelWriter.writeString(parcel, 2, "public-key");
        ParcelWriter.writeByteArray(parcel, 3, id);
        ParcelWriter.writeTypedList(parcel, 4, transports);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
