package unnamed;

import java.util.function.Supplier;

/** Creates a new, empty ASi (kind 0) or Unicode comment (kind 1) extra field; which one is chosen by kind. */
public final class FieldSupplier implements Supplier {
    public final int kind;

    public FieldSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return kind == 0 ? new AsiField() : new UnicodeCommentField();
    }
}
