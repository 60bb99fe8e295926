package unnamed;

/** A registered SMB stream token: the directory it grants, its login, mode and last access. */
public final class CacheEntry {
    public final String parentPath;
    public final SmbCredentials credentials;
    public final int mode;
    public volatile long lastAccessMs;

    public CacheEntry(String parentPath, SmbCredentials credentials, int mode, long now) {
        this.parentPath = parentPath;
        this.credentials = credentials;
        this.mode = mode;
        this.lastAccessMs = now;
    }
}
