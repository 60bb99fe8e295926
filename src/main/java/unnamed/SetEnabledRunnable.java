/*
 * Applies a wake-lock setting captured at construction: run passes the stored enabled and forced
 * flags to the owner's app storage.
 */
package unnamed;

public final class SetEnabledRunnable implements Runnable {
   public final DelayedUpdateDispatcher owner;
   public final boolean enabled;
   public final boolean forced;

   public SetEnabledRunnable(DelayedUpdateDispatcher owner, boolean enabled, boolean forced) {
      this.owner = owner;
      this.enabled = enabled;
      this.forced = forced;
   }

   @Override
   public final void run() {
      boolean forced = this.forced;
      this.owner.appStorage.updateWakeLock(this.enabled, forced);
   }
}
