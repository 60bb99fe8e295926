package unnamed;

/**
 * Supplies the access token a cloud client (OneDrive, Dropbox, Google Drive) puts on its
 * requests; forceRefresh asks for a new token after the server refused the current one.
 */
public interface TokenProvider {
    String getAccessToken(boolean forceRefresh);
}
