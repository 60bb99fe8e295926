/*
 * Repeated-field message whose reader, writer, chunked-byte form, serialized form and size all
 * work over the inherited elements array.
 */
package unnamed;

public final class RepeatedFieldMessage extends RepeatedBase {
    public RepeatedFieldMessage() {
        super();
    }

    public RepeatedFieldMessage(ResultProvider provider) {
        super(provider);
    }

    public RepeatedFieldMessage(ValueVector builder) {
        super(builder);
    }

    @Override
    public final FieldReader newReader() {
        return new RepeatedFieldReader(getValues());
    }

    @Override
    public final ByteArrayBase toChunkedBytes() {
        ByteArrayBase[] fieldArray = getFieldArray();
        // The chunked result is built from both the concatenated bytes and the original field
        // array.
        return new ChunkedBytes(ChunkedBytes.concat(fieldArray), fieldArray);
    }

    @Override
    public final ElementSet newWriter() {
        return new RepeatedSource(false, elements);
    }

    @Override
    public final void writeTo(StreamAdapter messageWriter, boolean skipTag) {
        messageWriter.writeSequence(skipTag, 48, elements);
    }

    @Override
    public final int computeSize(boolean isOneOf) {
        // Size starts at 3, or 4 when isOneOf, then adds each element's descriptor size computed
        // with true. Example: two elements of sizes 5 and 7 give 15, or 16 for a oneof.
        int result = isOneOf ? 4 : 3;
        int length = elements.length;
        for (int i = 0; i < length; i++) {
            result += elements[i].getDescriptor().computeSize(true);
        }
        return result;
    }
}
