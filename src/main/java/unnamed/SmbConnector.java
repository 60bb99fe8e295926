package unnamed;

/** Opens an SmbConnection for the address and login of a bound credential. */
public final class SmbConnector {
    public static SmbConnection connect(SmbCredentials credentials, ClientOptions options) {
        return new SmbConnection(new SmbClient(SmbUrl.parse(credentials.url), credentials, options));
    }
}
