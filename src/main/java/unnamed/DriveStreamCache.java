/*
 * Keeps one Google Drive client per connection id in a shared concurrent map. getDriveFileSystem
 * checks the stored connection and returns the cached client, or builds one when none is cached.
 * updateCredentials writes a new token into the connection object behind a cached session, so it
 * only has an effect after a session exists.
 */
package unnamed;

import android.content.Context;

import java.io.FileNotFoundException;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DriveStreamCache {

    public static final ConcurrentHashMap sessionCache = new ConcurrentHashMap();

    public static GoogleDriveClient getDriveFileSystem(Context ctx, String connectionId) {
        try {
            CloudConnectionRepository repository = CloudConnectionRepository.getInstance(ctx);
            CloudConnection cloudConnection = repository.getConnection(connectionId);
            // This check runs before the cache lookup, so a connection that was deleted or changed
            // to another provider fails even while a client for it is still cached.
            if (cloudConnection == null || cloudConnection.provider != ProviderType.GOOGLE_DRIVE) {
                throw new FileNotFoundException("Google Drive connection no longer exists");
            }
            DriveSession existing = (DriveSession) sessionCache.get(connectionId);
            if (existing != null)
                return existing.client;
            // The session is stored in a static map and outlives this call, so it is given the
            // application context when one is available rather than the caller's context.
            Context appCtx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            GoogleDriveConnection sessionSource = new GoogleDriveConnection(appCtx, cloudConnection, repository);
            GoogleDriveClient candidate = new GoogleDriveClient(new CallbackAdapter(6, sessionSource));
            // putIfAbsent decides which of two concurrent callers gets its session stored; only
            // the stored session's client is ever returned.
            DriveSession raceWinner = (DriveSession) sessionCache.putIfAbsent(connectionId, new DriveSession(sessionSource, candidate));
            // Another caller registered a session first: drop ours and use theirs.
            if (raceWinner != null) {
                candidate.close();
                return raceWinner.client;
            }
            return candidate;
        } catch (Throwable throwable) {
            // Checked exceptions, including the FileNotFoundException above, leave this method
            // unchanged and undeclared.
            throw rethrow(throwable);
        }
    }
    /**
     * Does nothing when no session is cached for the id; otherwise both the token object and its
     * raw token string are replaced.
     */
    public static void updateCredentials(String connectionId, AccessToken token) {
        DriveSession active = (DriveSession) sessionCache.get(connectionId);
        if (active != null) {
            GoogleDriveConnection connection = active.connection;
            connection.tokenInfo = token;
            connection.accessToken = token.token;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
