package unnamed;

/**
 * Writes only the first length bytes of content, so contentLength and the bytes actually written
 * always agree.
 */
public final class ByteArrayRequestBody extends s74 {
    public final j33 contentType;
    public final byte[] content;
    public final int length;

    public ByteArrayRequestBody(j33 contentType, int length, byte[] content) {
        this.contentType = contentType;
        this.length = length;
        this.content = content;
    }

    @Override
    public final long contentLength() {
        return this.length;
    }

    @Override
    public final j33 contentType() {
        return this.contentType;
    }

    @Override
    public final void writeTo(BufferSink bufferedWriter) {
        bufferedWriter.write(this.content, this.length);
    }
}
