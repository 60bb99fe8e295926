package unnamed;

/**
 * A Dropbox sign-in waiting for its browser redirect: the PKCE session, the connection it renews
 * (empty for a new one), the recovery id of the screen that asked for it, and the one-shot
 * authorization generation the repository issued for saving its result.
 */
public final class PendingAuth {
    public final PkceSession session;
    public final String connectionId;
    public final String recoveryId;
    public final long authorizationGeneration;

    public PendingAuth(PkceSession session, String connectionId, String recoveryId, long authorizationGeneration) {
        this.session = session;
        this.connectionId = connectionId == null ? "" : connectionId;
        this.recoveryId = recoveryId == null ? "" : recoveryId;
        this.authorizationGeneration = authorizationGeneration;
    }

    @Override
    public String toString() {
        return "PendingAuth{<redacted>, authorizationGeneration=" + authorizationGeneration + "}";
    }
}
