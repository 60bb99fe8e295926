package unnamed;

import java.util.function.Supplier;

/** Creates a new, empty strong encryption header extra field. */
public final class EncryptionHeaderSupplier implements Supplier {
    @Override
    public Object get() {
        return new EncryptionHeaderField();
    }
}
