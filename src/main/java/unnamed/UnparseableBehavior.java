package unnamed;

import java.util.function.Supplier;
import java.util.zip.ZipException;

/**
 * Extra-field parsing that keeps what it can: known header ids get their registered field, others
 * and an incomplete tail are kept as raw bytes.
 */
public final class UnparseableBehavior implements ExtraFieldBehavior {
    public static final UnparseableBehavior BEST_EFFORT = new UnparseableBehavior();

    @Override
    public ZipStreamSource createExtraField(HeaderId headerId) {
        Supplier supplier = (Supplier) ZipExtraFields.extraFieldRegistry.get(headerId);
        if (supplier != null) {
            return (ZipStreamSource) supplier.get();
        }
        MutableByteSequence field = new MutableByteSequence();
        field.wrapper = headerId;
        return field;
    }

    @Override
    public ZipStreamSource fill(ZipStreamSource field, byte[] data, int offset, int length) throws ZipException {
        ZipExtraFields.parseExtraField(field, data, offset, length);
        return field;
    }

    @Override
    public ZipStreamSource onUnparseable(int offset, int remaining, int declaredLength, byte[] data) {
        MutableByteSequence tail = new MutableByteSequence();
        tail.wrapper = new HeaderId(data, offset);
        tail.readFrom(data, offset, remaining);
        return tail;
    }
}
