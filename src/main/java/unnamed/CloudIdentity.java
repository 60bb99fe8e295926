package unnamed;

import java.util.Objects;

/**
 * Names one item of a remote place: the provider, the connection it belongs to and the item's
 * path or id within it. Readers use two names for each part; each pair holds one value.
 */
public final class CloudIdentity {
    public final ProviderType providerType;
    public final String remoteId;
    public final String path;
    /** Same as providerType. */
    public final ProviderType type;
    /** Same as remoteId. */
    public final String connectionId;
    /** Same as path. */
    public final String itemId;

    public CloudIdentity(ProviderType providerType, String remoteId, String path) {
        this.providerType = providerType;
        this.remoteId = remoteId;
        this.path = path;
        this.type = providerType;
        this.connectionId = remoteId;
        this.itemId = path;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CloudIdentity)) {
            return false;
        }
        CloudIdentity other = (CloudIdentity) object;
        return providerType == other.providerType && Objects.equals(remoteId, other.remoteId)
                && Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(providerType, remoteId, path);
    }
}
