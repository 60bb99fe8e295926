/*
 * Immutable Dropbox token holder that rejects an empty access token, stores a null refresh token
 * as an empty string, and keeps the expiry value as given.
 */
package unnamed;

public final class DropboxOAuthToken {
    public final String accessToken;
    public final String refreshToken;
    public final long expiresAt;

    public DropboxOAuthToken(long expiresAt, String accessToken, String refreshToken) {
        if (accessToken.isEmpty()) {
            Log2.log("Dropbox access token is missing");
            // `throw null` raises a NullPointerException, so an empty access token aborts
            // construction after the log entry.
            throw null;
        }
        this.accessToken = accessToken;
        this.refreshToken = refreshToken != null ? refreshToken : "";
        this.expiresAt = expiresAt;
    }

    @Override
    public String toString() {
        // Only expiresAt is printed, so neither token string ends up in logs.
        return "DropboxOAuthToken{<redacted>, expiresAt=" + expiresAt + "}";
    }
}
