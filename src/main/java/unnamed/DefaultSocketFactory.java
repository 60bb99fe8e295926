/*
 * Wraps the platform's default SocketFactory and hands each of the five createSocket overloads
 * straight to it, so the sockets are plain, unencrypted ones with the default's settings.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import javax.net.SocketFactory;

/** Plain sockets, as the platform's default socket factory makes them. */
public final class DefaultSocketFactory extends SocketFactory {
    /**
     * Looked up once when this factory is built, and every overload below uses this same instance.
     */
    private final SocketFactory base = SocketFactory.getDefault();

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket, which the caller connects later.
        return base.createSocket();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return base.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return base.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return base.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return base.createSocket(address, port, localAddress, localPort);
    }
}
