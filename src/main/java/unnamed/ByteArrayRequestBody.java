/*
 * Request body backed by a byte array. It reports the stored media type and length, and writeTo
 * sends array bytes 0 to length-1 to the sink in a single write.
 */
package unnamed;

public final class ByteArrayRequestBody extends RequestBody {
    public final MediaType contentType;
    public final byte[] content;
    public final int length;

    /**
     * The length is taken as given, not read from the array, so writeTo relies on it not exceeding
     * content.length.
     */
    public ByteArrayRequestBody(MediaType contentType, int length, byte[] content) {
        this.contentType = contentType;
        this.length = length;
        this.content = content;
    }

    @Override
    public final long contentLength() {
        return this.length;
    }

    @Override
    public final MediaType contentType() {
        return this.contentType;
    }

    @Override
    public final void writeTo(BufferedSink bufferedWriter) throws java.io.IOException {
        bufferedWriter.write(this.content, 0, this.length);
    }
}
