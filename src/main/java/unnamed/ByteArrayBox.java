package unnamed;

public final class ByteArrayBox extends PlainData {
    public byte[] payload;

    @Override
    public final void unmarshal(ZeroPaddingWriter zeroPaddingWriter) throws DecodeException {
        zeroPaddingWriter.align(2);
        int offset = zeroPaddingWriter.reader.readOffset(zeroPaddingWriter);
        int length = zeroPaddingWriter.readInt();
        zeroPaddingWriter.offset = offset;
        byte[] bytes = new byte[length];
        zeroPaddingWriter.readFully(bytes, length);
        this.payload = bytes;
    }
}
