package unnamed;

/**
 * OctetStringBase under the names its chunked subclass uses: bytes (the contents), EMPTY,
 * isChunked, writeContents and computeSize. Its DER and DL forms are the primitive octet string of
 * the same bytes.
 */
public abstract class ByteArrayBase extends OctetStringBase {
    public static final byte[] EMPTY = EMPTY_BYTES;
    public final byte[] bytes;

    protected ByteArrayBase(byte[] bytes) {
        super(bytes);
        this.bytes = bytes;
    }

    public abstract boolean isChunked();

    public abstract void writeContents(StreamAdapter output, boolean writeId);

    public abstract int computeSize(boolean withId);

    @Override
    public final boolean isConstructed() {
        return isChunked();
    }

    @Override
    public final void encode(StreamAdapter out, boolean withTag) {
        writeContents(out, withTag);
    }

    @Override
    public final int encodedLength(boolean withTag) {
        return computeSize(withTag);
    }

    @Override
    public final EncodablePrimitive toDerForm() {
        return new ByteArrayBox2(bytes);
    }

    @Override
    public final EncodablePrimitive toDlForm() {
        return new ByteArrayBox2(bytes);
    }
}
