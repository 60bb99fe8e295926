package unnamed;

/** A primitive BIT STRING; its DER and DL forms are this same instance. */
public final class BitString extends BitStringBase {
    /**
     * form 1: contents already starts with its pad-bit count (as BitStringUtils.flatten gives it),
     * and padBits is not used; form 0: contents is the data alone, with padBits unused bits.
     */
    public BitString(byte[] contents, int form, byte padBits) {
        super(form == 1 ? contents : withPadByte(contents, padBits));
    }

    private static byte[] withPadByte(byte[] data, byte padBits) {
        byte[] contents = new byte[data.length + 1];
        contents[0] = padBits;
        System.arraycopy(data, 0, contents, 1, data.length);
        return contents;
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public int encodedLength(boolean withTag) {
        return StreamAdapter.sizeWithFlag(contents.length, withTag);
    }

    @Override
    public void encode(StreamAdapter out, boolean withTag) {
        // Tag 3 is the ASN.1 BIT STRING tag.
        out.writeBytesWithHeader(3, withTag, contents);
    }

    @Override
    public EncodablePrimitive toDerForm() {
        return this;
    }

    @Override
    public EncodablePrimitive toDlForm() {
        return this;
    }
}
