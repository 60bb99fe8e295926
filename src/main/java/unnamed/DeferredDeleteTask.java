package unnamed;

/**
 * Revokes a removed Dropbox connection's refresh token in the background, trying up to attempts
 * times, and then ends the repository batch that the remover opened for it.
 */
public final class DeferredDeleteTask implements Runnable {
    public final DropboxStorageProvider provider;
    public final String refreshToken;
    public final int attempts;

    public DeferredDeleteTask(DropboxStorageProvider provider, String refreshToken, int attempts) {
        this.provider = provider;
        this.refreshToken = refreshToken;
        this.attempts = attempts;
    }

    @Override
    public void run() {
        try {
            for (int attempt = 1; attempt <= attempts; attempt++) {
                try (DropboxOAuthClient client = new DropboxOAuthClient()) {
                    DropboxOAuthToken token = client.refreshAccessToken(refreshToken);
                    client.revokeToken(token.accessToken);
                    return;
                } catch (CodedIOException e) {
                    // An unknown or already revoked token is as good as revoked.
                    if (e.errorCode == 1 || e.errorCode == 3 || attempt == attempts) {
                        Log2.warn("Dropbox token revocation ended", e);
                        return;
                    }
                }
            }
        } finally {
            provider.accountDatabase.endBatch();
        }
    }
}
