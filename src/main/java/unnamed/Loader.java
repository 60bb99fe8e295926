package unnamed;

/**
 * Hands out access tokens for one connection, fetching a new one only when the cached token is
 * missing, about to expire or refused by the service (forceRefresh).
 */
public abstract class Loader implements TokenProvider {
    /** A token this close to its expiry is not handed out again. */
    private static final long EXPIRY_MARGIN_MILLIS = 60_000L;
    public volatile AccessToken tokenInfo;

    /** Fetches a new token from the sign-in service. */
    public abstract AccessToken acquireToken() throws Exception;

    /** Fetches a new token; forceRefresh asks the service to bypass its own cache too. */
    public AccessToken acquireToken(boolean forceRefresh) throws Exception {
        return acquireToken();
    }

    /** Failures of acquireToken are rethrown undeclared. */
    public final synchronized AccessToken getCredentials(boolean forceRefresh) {
        AccessToken token = tokenInfo;
        if (forceRefresh || token == null
                || token.expiresAt - EXPIRY_MARGIN_MILLIS <= System.currentTimeMillis()) {
            try {
                token = acquireToken(forceRefresh);
            } catch (Exception e) {
                throw Loader.<RuntimeException>sneakyThrow(e);
            }
            tokenInfo = token;
        }
        return token;
    }

    @Override
    public final String getAccessToken(boolean forceRefresh) {
        return getCredentials(forceRefresh).token;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
