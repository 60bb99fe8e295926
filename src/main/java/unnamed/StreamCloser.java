package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A {@link Closeable} controller that closes the {@link InputStream} and  {@link Response} as a
 * single operation.
 */
public final class StreamCloser implements Closeable {
    public final InputStream stream;
    public final Response sink;
    public final boolean autoClose;
    public final AtomicBoolean closed;

    public StreamCloser(InputStream stream, Response sink, boolean autoClose) {
        this.closed = new AtomicBoolean();
        this.stream = stream;
        this.sink = sink;
        this.autoClose = autoClose;
    }

    @Override
    public void close() {
        // compareAndSet ensures only the first caller, even among concurrent callers, closes
        // anything. Later calls return at once.
        if (closed.compareAndSet(false, true)) {
            IOException streamErr = null;
            try { stream.close(); } catch (IOException ex) { streamErr = ex; }
            // The sink is closed even if closing the stream failed. The stream's IOException takes
            // precedence over the sink's.
            try {
                sink.close();
            } catch (Exception ex) {
                // only I/O failures are collected; anything else propagates unchanged
                if (!(ex instanceof IOException)) throw StreamCloser.<RuntimeException>sneakyThrow(ex);
                if (streamErr == null) streamErr = (IOException) ex;
            }
            // Rethrown unchecked so that close needs no throws clause.
            if (streamErr != null) throw StreamCloser.<RuntimeException>sneakyThrow(streamErr);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
