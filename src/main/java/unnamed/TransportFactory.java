/*
 * Opens a plain TCP socket to the given host and port, using one timeout for both connecting and
 * reads, with Nagle's algorithm turned off.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Opens the TCP connection an SMB transport runs on. */
public interface TransportFactory {
    default Socket connect(String host, int port, int timeoutMillis) throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), timeoutMillis);
            socket.setSoTimeout(timeoutMillis);
            socket.setTcpNoDelay(true);
        } catch (IOException | RuntimeException e) {
            // Closes the half-set-up socket before rethrowing, so a failed connect or option call
            // does not leave it open.
            socket.close();
            throw e;
        }
        return socket;
    }
}
