package unnamed;

/**
 * The OneDrive client cached for one connection, with the token provider it was built on.
 */
public final class ClientEntry {
    public final OneDriveTokenProvider tokenProvider;
    public final OneDriveClient client;

    public ClientEntry(OneDriveTokenProvider tokenProvider, OneDriveClient client) {
        this.tokenProvider = tokenProvider;
        this.client = client;
    }
}
