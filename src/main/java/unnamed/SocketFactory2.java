package unnamed;

import javax.net.ssl.SSLSocket;

/** Picks the TLS socket adapter for sockets of one provider, built on first use. */
public interface SocketFactory2 {
    boolean matchesSocket(SSLSocket socket);

    TlsSocketAdapter create(SSLSocket socket) throws NoSuchMethodException;
}
