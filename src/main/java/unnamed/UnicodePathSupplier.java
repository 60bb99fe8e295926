package unnamed;

import java.util.function.Supplier;

/** Creates a new, empty Unicode path extra field; which one is chosen by kind. */
public final class UnicodePathSupplier implements Supplier {
    public final int kind;

    public UnicodePathSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return new DefaultLoader(ShareTypeConstants.PORT_ID);
    }
}
