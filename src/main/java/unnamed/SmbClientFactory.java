package unnamed;

/** Makes the SMB client for a URL and login. */
public final class SmbClientFactory {
    public static SmbClient connect(SmbUrl url, SmbCredentials credentials) {
        return SessionRegistry.connect(url, credentials);
    }
}
