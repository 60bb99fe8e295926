package unnamed;

import java.util.Objects;

/** Keys the subtitle index of one SMB location: the share URL and the credentials used to read it. */
public final class IndexKey {
    public final String path;
    public final SmbCredentials credentials;

    public IndexKey(String path, SmbCredentials credentials) {
        this.path = path;
        this.credentials = credentials;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IndexKey)) {
            return false;
        }
        IndexKey that = (IndexKey) other;
        return Objects.equals(path, that.path) && Objects.equals(credentials, that.credentials);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, credentials);
    }
}
