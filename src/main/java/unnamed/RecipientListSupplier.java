package unnamed;

import java.util.function.Supplier;

/** Creates a new, empty recipient certificate list extra field. */
public final class RecipientListSupplier implements Supplier {
    @Override
    public Object get() {
        return new PlaylistCacheFactory();
    }
}
