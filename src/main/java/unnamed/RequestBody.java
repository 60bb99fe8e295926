package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The body of an HTTP request: its media type, its length (-1 when unknown) and the bytes it
 * writes. A one-shot body can be written only once, so a request carrying it is never resent.
 */
public abstract class RequestBody {
    public static final RequestBodyCompanion COMPANION = new RequestBodyCompanion();
    public static final RequestBody EMPTY = create(new byte[0], null);

    public abstract MediaType contentType();

    public long contentLength() {
        return -1L;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public boolean isOneShot() {
        return false;
    }

    /** Encodes content in the media type's charset, or UTF-8 when it names none. */
    public static RequestBody create(String content, MediaType contentType) {
        Charset charset = contentType == null ? null : contentType.charset();
        if (charset == null) {
            charset = StandardCharsets.UTF_8;
            if (contentType != null) {
                contentType = MediaTypes.parseMediaType(contentType + "; charset=utf-8");
            }
        }
        return create(content.getBytes(charset), contentType);
    }

    public static RequestBody create(final byte[] content, final MediaType contentType) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content, 0, content.length);
            }
        };
    }
}
