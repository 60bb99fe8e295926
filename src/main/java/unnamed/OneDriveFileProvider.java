/*
 * Hands out one shared OneDriveClient per connection id, cached in a concurrent map together with
 * the token provider that feeds it. openOneDriveFile checks the stored connection, then returns a
 * cached client or builds a new one. setAuthHandler pushes a new token into a cached entry's
 * provider.
 */
package unnamed;

import android.content.Context;

import java.io.FileNotFoundException;
import java.util.concurrent.ConcurrentHashMap;

public abstract class OneDriveFileProvider {
   public static final ConcurrentHashMap connections = new ConcurrentHashMap<>();

   public static OneDriveClient openOneDriveFile(Context context, String connectionId) {
      try {
         CloudConnectionRepository repository = CloudConnectionRepository.getInstance(context);
         CloudConnection connection = repository.getConnection(connectionId);
         // A missing connection, or one for another provider, is reported as
         // FileNotFoundException.
         if (connection == null || connection.providerType != ProviderType.ONEDRIVE) {
            throw new FileNotFoundException("OneDrive connection no longer exists");
         }

         ConcurrentHashMap clients = OneDriveFileProvider.connections;
         ClientEntry entry = (ClientEntry)clients.get(connectionId);
         if (entry != null) {
            return entry.client;
         }

         Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
         OneDriveTokenProvider tokenProvider = new OneDriveTokenProvider(appContext, connection, repository);
         OneDriveClient client;
         ClientEntry existing = (ClientEntry)clients.putIfAbsent(connectionId, new ClientEntry(tokenProvider, client = new OneDriveClient(new CallbackDispatcher2(13, tokenProvider))));
         // another caller registered a client first; use that one
         if (existing != null) {
            client.close();
            return existing.client;
         }

         return client;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public static void setAuthHandler(String connectionId, AccessToken token) {
      ClientEntry entry = (ClientEntry)connections.get(connectionId);
      // Does nothing when no client has been cached for the id yet.
      if (entry != null) {
         entry.tokenProvider.tokenInfo = token;
      }

   }

   // rethrows any throwable without wrapping it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased, so checked exceptions such as FileNotFoundException escape
      // openOneDriveFile without being declared or wrapped.
      throw (T)thrown;
   }
}
