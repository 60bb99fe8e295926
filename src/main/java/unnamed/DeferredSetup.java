package unnamed;

import android.content.Context;

/**
 * Starts the listing slot's last request again later, only when the slot is not released and no
 * newer request has changed generation since. A stale run does nothing.
 */
public final class DeferredSetup implements Runnable {
   public final ServiceConnectionState owner;
   public final long expectedId;

   public DeferredSetup(ServiceConnectionState owner, long expectedId) {
      this.owner = owner;
      this.expectedId = expectedId;
   }

   @Override
   public final void run() {
      ServiceConnectionState owner = this.owner;
      long expectedId = this.expectedId;
      synchronized (owner) {
         Context context;
         FileNode config;
         AuthState listener;
         // only set up when this request is still the current one and all parts are present
         if (!owner.released && expectedId == owner.generation && (context = owner.context) != null && (config = owner.node) != null && (listener = owner.auth) != null) {
            RequestCallback callback = owner.callback;
            // The owner's monitor is already held, so this reentrant block takes no second lock.
            synchronized (owner) {
               owner.start(context, config, listener, callback, null);
            }
         }
      }
   }
}
