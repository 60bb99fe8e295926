/*
 * Immutable description of one remote connection. It is validated on construction and has
 * value-based equals and hashCode over all seven fields.
 */
package unnamed;

import java.util.Objects;

public final class RemoteConnectionInfo {
    public final ProviderType kind;
    public final String remoteId;
    public final String key;
    public final String label;
    public final String description;
    public final CloudIdentity metadata;
    public final int version;

    public RemoteConnectionInfo(ProviderType kind, String remoteId, String key, String label, String description, CloudIdentity metadata, int version) {
        // remoteId and key must be non-empty, and metadata must be present with the same provider
        // type and remoteId; otherwise Log2.fail runs and throw null raises a
        // NullPointerException.
        if (remoteId == null || remoteId.isEmpty() || key == null || key.isEmpty() || metadata == null || metadata.providerType != kind || !remoteId.equals(metadata.remoteId)) {
            Log2.fail("Remote connection metadata is incomplete");
            throw null;
        }
        this.kind = kind;
        this.remoteId = remoteId;
        this.key = key;
        // Null label and description become empty strings, so equals can compare them without null
        // checks.
        this.label = label == null ? "" : label;
        this.description = description == null ? "" : description;
        this.metadata = metadata;
        // Version 0 is stored as 1, so instances built with 0 and with 1 compare equal.
        this.version = version == 0 ? 1 : version;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (object instanceof RemoteConnectionInfo) {
                RemoteConnectionInfo other = (RemoteConnectionInfo)object;
                return this.kind == other.kind && this.remoteId.equals(other.remoteId) && this.key.equals(other.key) && this.label.equals(other.label) && this.description.equals(other.description) && this.metadata.equals(other.metadata) && this.version == other.version;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Integer boxedVersion = IntBoxing.box(this.version);
        return Objects.hash(new Object[]{this.kind, this.remoteId, this.key, this.label, this.description, this.metadata, boxedVersion});
    }
}
