package unnamed;

import java.util.function.Supplier;

/** Creates a new, empty file certificate id extra field. */
public final class FileCertIdSupplier implements Supplier {
    @Override
    public Object get() {
        return new DefaultLoader(DefaultLoader.FACTORY);
    }
}
