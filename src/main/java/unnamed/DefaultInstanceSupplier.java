/*
 * Supplies a new DefaultLoader built with DefaultLoader.FACTORY on each get call.
 */
package unnamed;

import java.util.function.Supplier;

public final class DefaultInstanceSupplier implements Supplier {
    @Override
    public final Object get() {
        return new DefaultLoader(DefaultLoader.FACTORY);
    }
}
