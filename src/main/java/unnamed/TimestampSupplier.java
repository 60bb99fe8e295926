package unnamed;

import java.util.function.Supplier;

/** Creates a new, empty extended timestamp extra field. */
public final class TimestampSupplier implements Supplier {
    @Override
    public Object get() {
        return new ExtendedTimestampField();
    }
}
