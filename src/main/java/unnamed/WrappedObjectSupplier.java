/*
 * Supplier that creates a new CachedBytesHolder over the shared CachedBytesHolder.cache on each
 * get.
 */
package unnamed;

import java.util.function.Supplier;

public final class WrappedObjectSupplier implements Supplier {
   @Override
   public final Object get() {
      return new CachedBytesHolder(CachedBytesHolder.cache);
   }
}
