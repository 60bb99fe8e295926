package unnamed;

import java.util.function.Supplier;

/** Creates a new, empty resource alignment extra field. */
public final class AlignmentSupplier implements Supplier {
    @Override
    public Object get() {
        return new ResourceAlignmentExtraField();
    }
}
