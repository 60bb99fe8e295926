/*
 * Abstract body that subclasses back with a source, a media type and a length. byteStream, close
 * and string all work through source(). string loads the whole source, decodes it, and closes the
 * source whether decoding succeeds or fails, rethrowing any error unchecked. EMPTY is one shared
 * body, built once at class load from the bytes of ChallengeOptions.EMPTY.
 */
package unnamed;

import java.io.Closeable;
import java.io.InputStream;
import java.nio.charset.Charset;

public abstract class ContentBody implements Closeable {
    public static final EmptyResponseBody EMPTY;

    @Override
    public void close() {
        IoUtils2.closeQuietly(this.source());
    }

    public final InputStream byteStream() {
        return this.source().inputStream();
    }

    /**
     * Reads the whole body into its source's buffer and decodes it with the media type's charset or the default; a leading byte order mark
     * overrides either.
     */
    public final String string() {
        try {
            BodySource source = this.source();
            String result = null;
            Throwable failure;
            try {
                // Requesting Long.MAX_VALUE bytes makes the source pull everything into its buffer
                // before any decoding starts.
                source.request(Long.MAX_VALUE); Buffer2 buffer = source.buffer();
                MediaType mediaType = this.contentType();
                Charset charset;
                if (mediaType == null || (charset = mediaType.charset()) == null) {
                    charset = java.nio.charset.StandardCharsets.UTF_8;
                }
                Charset readCharset = CharsetUtils.readBomAsCharset(buffer, charset);
                // Passing buffer.size decodes every buffered byte in one call.
                result = buffer.readString(buffer.size, readCharset);
                failure = null;
            } catch (Throwable t) {
                failure = t;
            }
            // Closing runs before the rethrow, so the source is released on both the success path
            // and the failure path.
            IoUtils2.closeQuietly(source);
            if (failure != null) {
                throw failure;
            }
            return result;
        } catch (Throwable undeclared) {
            // sneakyThrow lets checked exceptions such as IOException leave this method even
            // though it declares none.
            throw sneakyThrow(undeclared);
        }
    }

    public abstract long contentLength();

    public abstract MediaType contentType();

    public abstract BodySource source();

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ChallengeOptions emptyBytes = ChallengeOptions.EMPTY;

        Buffer2 buffer = new Buffer2();
        buffer.write(emptyBytes.data);
        // The empty body has no media type. Its length equals the number of bytes already written
        // into its buffer.
        EMPTY = new EmptyResponseBody((MediaType)null, emptyBytes.data.length, buffer);
    }
}
