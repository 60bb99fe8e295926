package unnamed;

import java.util.function.Supplier;

/** Creates a new, empty X.509 certificates extra field. */
public final class CertificatesSupplier implements Supplier {
    @Override
    public Object get() {
        return new CachedBytesHolder(CachedBytesHolder.cache);
    }
}
