package unnamed;

/** A cached WebDAV client and the hash of the connection settings it was made with. */
public final class WebDavCacheEntry {
    public final String hash;
    public final WebDavClient client;

    public WebDavCacheEntry(String hash, WebDavClient client) {
        this.hash = hash;
        this.client = client;
    }
}
