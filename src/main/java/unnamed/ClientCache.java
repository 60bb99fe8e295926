package unnamed;

import android.content.Context;

import java.io.FileNotFoundException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One Dropbox client per connection id, shared by all callers. Each client gets its access tokens
 * from the connection's stored refresh token.
 */
public final class ClientCache {
    public static final ConcurrentHashMap<String, CachedClient> clients = new ConcurrentHashMap<>();

    private ClientCache() {
    }

    /** Throws FileNotFoundException (undeclared) when the connection is gone or not Dropbox. */
    public static DropboxClient getClient(Context context, String connectionId) {
        CloudConnectionRepository repository = CloudConnectionRepository.getInstance(context);
        CloudConnection connection = repository.getConnection(connectionId);
        if (connection == null || connection.provider != ProviderType.DROPBOX) {
            throw ClientCache.<RuntimeException>sneakyThrow(
                    new FileNotFoundException("Dropbox connection no longer exists"));
        }
        CachedClient existing = clients.get(connectionId);
        if (existing != null) {
            return existing.client;
        }
        DropboxMetadataFetcher tokens = new DropboxMetadataFetcher(connection, repository);
        CachedClient candidate = new CachedClient(new DropboxClient(tokens), tokens);
        CachedClient winner = clients.putIfAbsent(connectionId, candidate);
        if (winner != null) {
            candidate.client.close();
            return winner.client;
        }
        return candidate.client;
    }

    /** Makes sure a client exists for a connection that was just saved. */
    public static void bind(Context context, String connectionId) {
        getClient(context, connectionId);
    }

    /** Hands a token to the connection's client; null drops the cached token. */
    public static void store(String connectionId, AccessToken token) {
        CachedClient cached = clients.get(connectionId);
        if (cached != null) {
            cached.tokens.tokenInfo = token;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
