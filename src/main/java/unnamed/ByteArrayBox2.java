/*
 * Holds an octet string's bytes and writes them as one primitive element: encode emits header
 * value 4 followed by the contents, and encodedLength computes the size of that same output from
 * the content length.
 */
package unnamed;

public final class ByteArrayBox2 extends OctetStringBase {
    public static final int FLAGS;
    /** FLAGS under the name chunked octet strings read. */
    public static final int TYPE_ID = 0;

    @Override
    public final void encode(StreamAdapter streamAdapter, boolean z) {
        // The same z goes to sizeWithFlag in encodedLength, so the size that is computed matches
        // what is written.
        streamAdapter.writeBytesWithHeader(4, z, this.contents);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final int encodedLength(boolean z) {
        return StreamAdapter.sizeWithFlag(this.contents.length, z);
    }

    @Override
    public final EncodablePrimitive toDerForm() {
        // The element is already in its single primitive form, so the DER and DL conversions both
        // return this same instance.
        return this;
    }

    @Override
    public final EncodablePrimitive toDlForm() {
        return this;
    }

    static {
        FLAGS = 0;
        new ByteArrayBox2(OctetStringBase.EMPTY_BYTES);
    }

    public ByteArrayBox2(byte[] bArr) {
        super(bArr);
    }
}
