/*
 * Supplies the socket-specific parts of a timeout: when it elapses the socket is closed, and the
 * error reported is a SocketTimeoutException.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

/** Times out socket reads and writes by closing the socket. */
public final class SocketTimeout extends BaseTimeout {
    public final Socket socket;

    public SocketTimeout(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void timedOut() {
        try {
            // Closing unblocks a pending read or write, which then fails.
            socket.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    @Override
    public IOException timeoutException(IOException cause) {
        SocketTimeoutException e = new SocketTimeoutException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }
}
