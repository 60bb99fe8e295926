/*
 * Immutable OAuth PKCE session whose toString hides the state and the verifier.
 */
package unnamed;

public final class PkceSession {
    public static boolean isUnreservedValid(String value) {
        return value != null && value.matches("[0-9A-Za-z._~-]+");
    }

    public PkceSession(long createdAt, String state, String verifier) {
        // Both strings must be non-null and use only letters, digits and '.', '_', '~', '-'. The
        // verifier must be 43 to 128 characters long and createdAt must be positive, so a
        // 42-character verifier is rejected.
        if (
                !isUnreservedValid(state) ||
                !isUnreservedValid(verifier) ||
                verifier.length() < 43 ||
                verifier.length() > 128 ||
                createdAt <= 0L
        ) {
            Logger3.invalidArgument("Invalid OAuth PKCE session");
            throw null;
        }
        this.state = state;
        this.codeVerifier = verifier;
        this.createdAt = createdAt;
    }

    public final String state;
    public final String codeVerifier;
    public final long createdAt;

    @Override
    public final String toString() {
        return "OAuthPkceSession{<redacted>, createdAt=" + createdAt + "}";
    }
}
