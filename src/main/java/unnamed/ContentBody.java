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
     * Works only on EmptyResponseBody instances, since it reads their fields directly. Decodes the
     * whole buffer with the media type's charset or the default; a leading byte order mark
     * overrides either.
     */
    public final String string() {
        try {
            Buffer2 buffer = ((EmptyResponseBody) this).buffer;
            String result = null;
            Throwable failure;
            try {
                j33 mediaType = ((EmptyResponseBody) this).mediaType;
                Charset charset;
                if (mediaType == null || (charset = j33.charsetOf(mediaType)) == null) {
                    charset = bb0.DEFAULT;
                }
                Charset readCharset = CharsetUtils.readBomAsCharset(buffer, charset);
                result = buffer.readString(buffer.size, readCharset);
                failure = null;
            } catch (Throwable t) {
                failure = t;
            }
            if (failure != null) {
                throw failure;
            }
            return result;
        } catch (Throwable undeclared) {
            // Rethrows any failure unchanged, checked or not, without wrapping it.
            throw sneakyThrow(undeclared);
        }
    }

    public abstract long contentLength();

    public abstract j33 contentType();

    public abstract BodySource source();

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Shared empty body with no media type; its length comes from the bytes actually written.
        ChallengeOptions emptyBytes = ChallengeOptions.EMPTY;

        Buffer2 buffer = new Buffer2();
        buffer.write(emptyBytes);
        EMPTY = new EmptyResponseBody((j33)null, emptyBytes.data.length, buffer);
    }
}
