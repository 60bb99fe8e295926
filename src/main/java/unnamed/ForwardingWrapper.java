/*
 * A BaseProvider that passes key, i, options and set to its superclass, while resolve and
 * resolveRequest each return whatever the delegate returns for the same argument.
 */
package unnamed;

import java.util.Set;

public final class ForwardingWrapper extends BaseProvider {

   public final BaseProvider delegate;

   public ForwardingWrapper(BaseProvider delegate, ProviderKey key, int i, ProviderOptions options, Set set) {
      super(key, i, options, set);
      this.delegate = delegate;
   }

   @Override
   public final ProviderResult resolve(Dispatcher2 parts) {
      return this.delegate.resolve(parts);
   }

   @Override
   public final ProviderResult resolveRequest(ProviderRequest request) {
      return this.delegate.resolveRequest(request);
   }
}
