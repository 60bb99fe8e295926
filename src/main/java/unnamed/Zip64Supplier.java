package unnamed;

import java.util.function.Supplier;

/** Creates a new, empty ZIP64 information extra field; which one is chosen by kind. */
public final class Zip64Supplier implements Supplier {
    public final int kind;

    public Zip64Supplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return new Zip64InfoField();
    }
}
