/*
 * A MapBase variant whose kind, fixed at construction, overrides one read path. Kind 1 returns a
 * sequence's specific-type form, and kind 0 builds an object-identifier primitive from a byte
 * string's contents. Every other kind and read falls through to MapBase.
 */
package unnamed;

public final class VariantTypeReader extends MapBase {
    public final int kind;

    public VariantTypeReader(int vendor, Class type) {
        super(2, type);
        kind = vendor;
    }

    @Override
    public Asn1Primitive readValue(Sequence sequence) {
        switch (kind) {
            case 1:
                return sequence.toSpecificType();
            default:
                return super.readValue(sequence);
        }
    }

    @Override
    public Asn1Primitive readByteString(ByteArrayBox2 box) {
        switch (kind) {
            case 0: {
                byte[] contents = box.contents;
                int length = contents.length;
                // The content length is validated before the primitive is created from the
                // contents.
                ObjectIdentifier.checkContentsLength(length);
                return ObjectIdentifier.createPrimitive(length, false, contents);
            }
            default:
                return super.readByteString(box);
        }
    }
}
