/*
 * Binder object that carries a reference to its BinderOwner.
 */
package unnamed;

import android.os.Binder;

public final class RemoteBinder extends Binder {
   public final BinderOwner owner;

   public RemoteBinder(BinderOwner owner) {
      this.owner = owner;
   }
}
