/*
 * Writes buffered segments to a socket's output stream, wrapping each blocking call in the socket
 * timeout: enter before the call, exit after it, and an exit reporting expiry turns the outcome
 * into a timeout exception. Close state is shared through the connection's AtomicInteger. Close
 * sets the bit valued 1, half-closes output while the bit valued 2 is clear, and closes the whole
 * socket once both are set. Checked exceptions escape unchanged through sneakyThrow.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

public final class SocketSink implements Sink2 {
    /**
     * The connection's primary must be a Socket and its secondary an AtomicInteger; the output
     * stream is fetched once here.
     */
    public SocketSink(NetworkProtocolDialog networkProtocolClient) throws IOException {
        this.connection = networkProtocolClient;
        Socket socket = (Socket) networkProtocolClient.primary;
        this.outputStream = socket.getOutputStream();
        this.timeout = new SocketTimeout(socket);
    }

    @Override
    public BaseTimeout timeout() {
        return this.timeout;
    }

    @Override
    public void close() {
        try {
            NetworkProtocolDialog networkProtocolClient = this.connection;
            OutputStream outputStream = this.outputStream;
            boolean success = true;
            boolean shutDown = false;

            SocketTimeout timeout = this.timeout;
            timeout.enter();
            try {
                try {
                    AtomicInteger state = (AtomicInteger) networkProtocolClient.secondary;
                    int oldState;
                    // The compare-and-set loop sets bit 1. If a previous close already set it,
                    // success is false and nothing else happens, so a second close does no harm.
                    do {
                        oldState = state.get();
                        if ((oldState & 1) != 0) {
                            success = false;
                            break;
                        }
                    } while (!state.compareAndSet(oldState, oldState | 1));

                    if (success) {
                        Socket socket = (Socket) networkProtocolClient.primary;
                        // The socket is closed outright once both state bits are set.
                        if ((oldState | 1) != 3) {
                            // Output is flushed and then half-closed; a socket without
                            // shutdownOutput support has the stream closed instead. A socket that
                            // is already closed or shut down is left alone.
                            if (!socket.isClosed() && !socket.isOutputShutdown()) {
                                outputStream.flush();
                                try {
                                    socket.shutdownOutput();
                                } catch (UnsupportedOperationException unused) {
                                    outputStream.close();
                                }
                                shutDown = true;
                            }
                        } else {
                            socket.close();
                            shutDown = true;
                        }
                    }
                } catch (IOException e) {
                    // An I/O error becomes a timeout exception if the deadline had passed;
                    // otherwise it propagates unchanged.
                    throw timeout.exit() ? timeout.timeoutException(e) : e;
                }
            } catch (Throwable e) {
                // Any other throwable still exits the timeout before propagating, so enter and
                // exit stay paired.
                timeout.exit();
                throw e;
            }
            // A timeout is reported only after an actual shutdown; when nothing was closed, exit
            // just leaves the timeout.
            if (!shutDown) {
                timeout.exit();
            } else if (timeout.exit()) {
                throw timeout.timeoutException(null);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void flush() {
        try {
            SocketTimeout timeout = this.timeout;
            timeout.enter();
            try {
                try {
                    this.outputStream.flush();
                } catch (IOException e) {
                    throw timeout.exit() ? timeout.timeoutException(e) : e;
                }
            } catch (Throwable e) {
                timeout.exit();
                throw e;
            }
            if (timeout.exit()) {
                throw timeout.timeoutException(null);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        return "sink(" + ((Socket) this.connection.primary) + ")";
    }

    @Override
    public void write(Buffer2 source, long byteCount) {
        try {
            AppUtils.checkBounds(source.size, 0L, byteCount);
            while (byteCount > 0) {
                // The deadline is checked before each segment, so a long write can stop between
                // segments.
                this.timeout.throwIfReached();
                BufferSegment segment = source.head;
                // Each pass writes at most the unread part of the head segment. With byteCount
                // 10,000 and 8,192 unread bytes in the head, the first pass writes 8,192 and the
                // next writes 1,808 from the following segment.
                int min = (int) Math.min(byteCount, segment.limit - segment.pos);
                SocketTimeout timeout = this.timeout;
                timeout.enter();
                try {
                    try {
                        this.outputStream.write(segment.data, segment.pos, min);
                    } catch (IOException e) {
                        throw timeout.exit() ? timeout.timeoutException(e) : e;
                    }
                } catch (Throwable e) {
                    timeout.exit();
                    throw e;
                }
                if (timeout.exit()) {
                    throw timeout.timeoutException(null);
                }
                // The segment position and both counts advance by the bytes written, and a drained
                // head segment is popped and handed to the recycler.
                int i = segment.pos + min;
                segment.pos = i;
                long written = min;
                byteCount -= written;
                source.size -= written;
                if (i == segment.limit) {
                    source.head = segment.pop();
                    SegmentRecycler.recycle(segment);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original throwable be thrown as it is. The RuntimeException
        // return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    public final NetworkProtocolDialog connection;
    public final OutputStream outputStream;
    public final SocketTimeout timeout;
}
