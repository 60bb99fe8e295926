package unnamed;

/**
 * A Dropbox client kept for one connection, with the loader that refreshes its access token.
 */
public final class CachedClient {
    public final DropboxClient client;
    public final DropboxMetadataFetcher tokens;

    public CachedClient(DropboxClient client, DropboxMetadataFetcher tokens) {
        this.client = client;
        this.tokens = tokens;
    }
}
