package unnamed;

import java.util.function.Supplier;

/** Creates a new, empty NTFS extra field; which one is chosen by kind. */
public final class NtfsSupplier implements Supplier {
    public final int kind;

    public NtfsSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return new NtfsField();
    }
}
