package unnamed;

import java.util.function.Supplier;

/** Creates a new, empty central directory certificate id extra field. */
public final class DirectoryCertIdSupplier implements Supplier {
    @Override
    public Object get() {
        return new DirectoryCertIdField();
    }
}
