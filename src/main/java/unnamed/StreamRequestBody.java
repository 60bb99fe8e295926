package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sends exactly length bytes read from a stream, from its current position. The stream can be
 * read only once, so the body is one-shot.
 */
public final class StreamRequestBody extends RequestBody {
    public final InputStream input;
    public final long length;
    public final MediaType contentType;

    public StreamRequestBody(InputStream input, long length) {
        this(input, length, "application/octet-stream");
    }

    public StreamRequestBody(InputStream input, long length, String contentType) {
        if (length < 0L) {
            throw new IllegalArgumentException("length < 0: " + length);
        }
        this.input = input;
        this.length = length;
        this.contentType = MediaTypes.parseMediaType(contentType);
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return length;
    }

    @Override
    public boolean isOneShot() {
        return true;
    }

    /** Throws EOFException when the stream ends before length bytes. */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        byte[] buffer = new byte[65536];
        long remaining = length;
        while (remaining > 0L) {
            int read = input.read(buffer, 0, (int) Math.min(buffer.length, remaining));
            if (read == -1) {
                throw new EOFException("Upload source ended " + remaining + " bytes early");
            }
            sink.write(buffer, 0, read);
            remaining -= read;
        }
    }
}
