/*
 * Request body for a WebDAV upload. It copies a ContentSource's stream to the sink in 64 KiB
 * chunks and throws if the bytes written differ from the length the source reported.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Request body that streams a ContentSource and checks that its length did not change.
 */
public final class UploadBody extends RequestBody {
    public final MediaType contentType;
    public final ContentSource source;

    public UploadBody(
            ContentSource source,
            MediaType mediaType
    ) {
        this.source = source;
        this.contentType = mediaType;
    }

    @Override
    public final long contentLength() {
        return this.source.length();
    }

    @Override
    public final MediaType contentType() {
        return this.contentType;
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        ContentSource contentSource = this.source;
        InputStream inputStream = contentSource.openStream();
        try {
            // A negative length skips the final check; otherwise a source that reports 100 bytes
            // but yields 120 makes writeTo throw after writing them.
            long contentLength = contentSource.length();
            byte[] bytes = new byte[65536];
            long contentLength2 = 0L;
            while (true) {
                int read = inputStream.read(bytes);
                if (read == -1) {
                    break;
                }
                sink.write(bytes, 0, read);
                contentLength2 += read;
            }
            if (contentLength >= 0L && contentLength2 != contentLength) {
                throw new IOException("WebDAV upload length changed during transfer");
            }
        } catch (Throwable th) {
            try {
                inputStream.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        inputStream.close();
    }
}
