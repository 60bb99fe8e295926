/*
 * Holds one saved cloud connection as a value that cannot change. A changed copy comes from
 * withReconnectRequired, and equality compares every stored field.
 */
package unnamed;

import java.util.Objects;

/**
 * One saved cloud connection as CloudConnectionRepository stores it. The id is the app's own
 * connection id (a UUID); accountId is the provider's account id.
 */
public final class CloudConnection {
    public final String id;
    public final ProviderType provider;
    /** The same value as provider, under the name several readers use. */
    public final ProviderType providerType;
    public final String name;
    public final String accountId;
    public final String accountLabel;
    public final String rootItemId;
    public final boolean reconnectRequired;
    public final String alias;

    public CloudConnection(String id, ProviderType provider, String name, String accountId, String accountLabel,
                           String rootItemId, boolean reconnectRequired, String alias) {
        this.id = id;
        this.provider = provider;
        this.providerType = provider;
        this.name = name;
        this.accountId = accountId;
        // A null label or alias becomes the empty string, so equals and hashCode never see null in
        // these two fields.
        this.accountLabel = accountLabel == null ? "" : accountLabel;
        this.rootItemId = rootItemId;
        this.reconnectRequired = reconnectRequired;
        this.alias = alias == null ? "" : alias;
    }

    /**
     * Builds a copy in which only the reconnect flag differs, for example to mark a connection
     * whose sign-in must be renewed.
     */
    public CloudConnection withReconnectRequired(boolean required) {
        return new CloudConnection(id, provider, name, accountId, accountLabel, rootItemId, required, alias);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CloudConnection)) {
            return false;
        }
        CloudConnection other = (CloudConnection) object;
        // providerType is not compared because it always equals provider. id, name, accountId and
        // rootItemId are not normalized, so a null in this object makes equals throw.
        return id.equals(other.id) && provider == other.provider && name.equals(other.name)
                && accountId.equals(other.accountId) && accountLabel.equals(other.accountLabel)
                && rootItemId.equals(other.rootItemId) && reconnectRequired == other.reconnectRequired
                && alias.equals(other.alias);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal connections get equal
        // hashes.
        return Objects.hash(id, provider, name, accountId, accountLabel, rootItemId, reconnectRequired, alias);
    }
}
