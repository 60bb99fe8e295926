/*
 * Input stream that delegates reads and skips to stream.stream and, on close, closes both stream
 * and extraStream. After close, stream is null and reads report closure through
 * TypedDispatcher.throwIo.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class WebDavInputStream extends InputStream {
    public StreamCloser stream;
    public LockHandle extraStream;

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (this.stream != null) return this.stream.stream.read(buffer, offset, length);
        TypedDispatcher.throwIo("WebDAV input stream is closed");
        return 0;
    }

    @Override
    public final long skip(long count) throws IOException {
        if (this.stream != null) return this.stream.stream.skip(count);
        TypedDispatcher.throwIo("WebDAV input stream is closed");
        return 0;
    }

    @Override
    public final int read() throws IOException {
        // A negative array-read result gives -1; otherwise the byte is returned as 0–255, e.g. -1
        // becomes 255.
        byte[] buffer = new byte[1];
        if (this.read(buffer, 0, 1) < 0) return -1;
        else return buffer[0] & 255;
    }

    @Override
    public final void close() {
        try {
            IOException exception = null;

            if (this.stream != null) {
                StreamCloser task = this.stream;
                // Fields are nulled before closing, so a second close does nothing.
                this.stream = null;
                try {
                    task.close();
                } catch (Exception e) {
                    // close() may throw an IOException without declaring it.
                    if (!(e instanceof IOException)) throw e;
                    exception = (IOException) e;
                }
            }

            // extraStream is still closed after stream threw an IOException, which is rethrown
            // afterwards; any other exception skips this step.
            if (this.extraStream != null) {
                LockHandle handle = this.extraStream;
                this.extraStream = null;
                handle.close();
            }

            if (exception != null) throw exception;
        } catch (Throwable t) {
            // sneakyThrow lets an IOException escape close(), which declares none.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
