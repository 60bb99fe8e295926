/*
 * Streams an upload source as a request body: the length and media type pass through unchanged,
 * and writeTo copies the source stream into the sink.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** PUT body that streams the upload source; its length is the source's length. */
public final class WebDavUploadBody extends RequestBody {
    public final StreamSource2 source;
    public final MediaType mediaType;

    public WebDavUploadBody(StreamSource2 source, MediaType mediaType) {
        this.source = source;
        this.mediaType = mediaType;
    }

    @Override
    public final long contentLength() {
        return source.length();
    }

    @Override
    public final MediaType contentType() {
        return mediaType;
    }

    @Override
    public final void writeTo(BufferedSink bufferedSink) throws IOException {
        // Only the n bytes of each read are written, so a short last read sends no stale bytes
        // left in the 64 KiB buffer.
        byte[] chunk = new byte[65536];
        try (InputStream in = source.openStream()) {
            int n;
            while ((n = in.read(chunk)) != -1) {
                bufferedSink.write(chunk, 0, n);
            }
        }
    }
}
