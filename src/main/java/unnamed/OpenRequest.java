package unnamed;

import java.util.Objects;

/**
 * Key of a cached SMB session: server, share (null for a server-level session), login, and the
 * cache and policy of the file that asked. Equal requests share one OpenHandle.
 */
public final class OpenRequest {
    public final String server;
    public final String share;
    public final SmbCredentials credentials;
    public final Builder cache;
    public final MetadataLoadPolicy config;

    public OpenRequest(String server, String share, SmbCredentials credentials, Builder cache, MetadataLoadPolicy config) {
        this.server = server;
        this.share = share;
        this.credentials = credentials;
        this.cache = cache;
        this.config = config;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OpenRequest)) {
            return false;
        }
        OpenRequest that = (OpenRequest) other;
        return server.equalsIgnoreCase(that.server)
                && (share == null ? that.share == null : that.share != null && share.equalsIgnoreCase(that.share))
                && Objects.equals(credentials, that.credentials)
                && cache == that.cache && config == that.config;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(server.toLowerCase(java.util.Locale.ROOT),
                share == null ? null : share.toLowerCase(java.util.Locale.ROOT), credentials);
    }
}
