/*
 * Adapts a socket's InputStream to the buffered source interface: each read fills at most one 8
 * KiB chunk and copies it into the sink. The connection object supplies both the socket (primary)
 * and an AtomicInteger (secondary) that the sink side updates too, so the two halves can agree on
 * when the socket itself is closed.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Source reading from the connection's socket. Reads run between timeout enter and exit, and an
 * elapsed timeout replaces the error. Closing shuts the input side down, or closes the socket once
 * the sink side is closed too (bit 1 of the shared state is the sink's, bit 2 the source's).
 */
public final class SocketSource implements ReadableSource {
    public final NetworkProtocolDialog connection;
    public final InputStream inputStream;
    public final SocketTimeout timeout;

    public SocketSource(NetworkProtocolDialog connection) throws IOException {
        this.connection = connection;
        Socket socket = (Socket) connection.primary;
        this.inputStream = socket.getInputStream();
        this.timeout = new SocketTimeout(socket);
    }

    @Override
    public final long read(Buffer2 sink, long byteCount) {
        try {
            if (byteCount < 0L) {
                throw new IllegalArgumentException("byteCount < 0: " + byteCount);
            }
            if (byteCount == 0L) {
                return 0L;
            }
            // Chunk size is min(byteCount, 8192): a request for 100000 bytes reads at most 8192
            // bytes, and one for 100 allocates 100 bytes.
            byte[] chunk = new byte[(int) Math.min(byteCount, 8192L)];
            int read;
            timeout.enter();
            try {
                read = inputStream.read(chunk, 0, chunk.length);
            } catch (IOException e) {
                // When exit reports that the timeout elapsed, the caller gets the timeout
                // exception with the read's error as its cause instead of the bare error.
                throw timeout.exit() ? timeout.timeoutException(e) : e;
            } catch (Throwable e) {
                timeout.exit();
                throw e;
            }
            if (timeout.exit()) {
                throw timeout.timeoutException(null);
            }
            if (read == -1) {
                return -1L;
            }
            sink.write(chunk, 0, read);
            return read;
        } catch (Throwable thrown) {
            // Checked IOExceptions pass unchanged through read, which declares none.
            throw SocketSource.<RuntimeException>sneakyThrow(thrown);
        }
    }

    @Override
    public final SourceTimeout timeout() {
        return timeout;
    }

    @Override
    public final void close() throws IOException {
        AtomicInteger state = (AtomicInteger) connection.secondary;
        int oldState;
        // Sets bit 2 atomically; a second close sees it already set and returns.
        do {
            oldState = state.get();
            if ((oldState & 2) != 0) {
                return;
            }
        } while (!state.compareAndSet(oldState, oldState | 2));
        Socket socket = (Socket) connection.primary;
        // Both bits set means the sink closed earlier, so the whole socket is closed.
        if ((oldState | 2) == 3) {
            socket.close();
        } else if (!socket.isClosed() && !socket.isInputShutdown()) {
            try {
                socket.shutdownInput();
            } catch (UnsupportedOperationException unused) {
                inputStream.close();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
