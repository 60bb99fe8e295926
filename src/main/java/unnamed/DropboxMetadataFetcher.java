/*
 * Supplies access tokens for one stored cloud connection. It reads the connection's saved
 * credentials from the repository, refreshes them with a Dropbox OAuth client, and returns the new
 * token together with its expiry time. If no credentials are stored, or if the refresh fails with
 * error code 1 or 3, the connection is marked as needing reconnection before the error reaches the
 * caller.
 */
package unnamed;

public final class DropboxMetadataFetcher extends Loader {
    public final CloudConnectionRepository metadataCache;
    public final CloudConnection request;

    public DropboxMetadataFetcher(CloudConnection request, CloudConnectionRepository metadataCache) {
        this.request = request;
        this.metadataCache = metadataCache;
    }

    @Override
    public final AccessToken acquireToken() throws CodedIOException {
        String connectionId = this.request.id;
        CloudConnectionRepository metadataCache = this.metadataCache;
        AccountEntry account = metadataCache.getCredentials(connectionId);
        if (account == null) {
            metadataCache.markReconnectRequired(connectionId);
            TypedFunction.throwWrapped(1, "Dropbox connection requires authorization", null);
            return null;
        }

        try {
            // try-with-resources closes the OAuth client whether the refresh returns or throws.
            try (DropboxOAuthClient oauthClient2 = new DropboxOAuthClient()) {
                DropboxOAuthToken oauthToken = oauthClient2.refreshAccessToken(account.payload);
                String accessToken = oauthToken.accessToken;
                long expiryTime = oauthToken.expiresAt;
                return new AccessToken(expiryTime, accessToken);
            }
        } catch (CodedIOException exception) {
            int errorCode = exception.errorCode;
            // Any other error code is rethrown without changing the connection's state.
            if (errorCode == 1 || errorCode == 3) {
                metadataCache.markReconnectRequired(connectionId);
            }
            throw exception;
        }
    }
}
