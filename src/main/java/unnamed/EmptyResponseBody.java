/*
 * Serves a response body held in a Buffer2, reporting the media type and length given at
 * construction.
 */
package unnamed;

/** A body whose bytes are all in memory. */
public final class EmptyResponseBody extends ContentBody {
    public final MediaType mediaType;
    public final long contentLength;
    public final Buffer2 buffer;

    public EmptyResponseBody(MediaType mediaType, long contentLength, Buffer2 buffer) {
        this.mediaType = mediaType;
        this.contentLength = contentLength;
        this.buffer = buffer;
    }

    @Override
    public long contentLength() {
        // The stored length is returned as given, not measured from the buffer, so it matches the
        // bytes only if the caller passed the buffer's size.
        return contentLength;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public BodySource source() {
        return buffer;
    }
}
