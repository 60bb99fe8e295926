package unnamed;

import java.util.function.Supplier;

/** Creates a new, empty Unix owner extra field. */
public final class UnixOwnerSupplier implements Supplier {
    @Override
    public Object get() {
        return new UnixOwnerField();
    }
}
