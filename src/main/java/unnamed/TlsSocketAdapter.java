package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

/** Sets up TLS extensions (SNI, ALPN) on the sockets of one TLS provider. */
public interface TlsSocketAdapter {
    /** True for sockets of this adapter's provider. */
    boolean isConscrypt(SSLSocket socket);

    boolean isAvailable();

    /** The ALPN protocol the handshake chose, or null. */
    String getSelectedProtocol(SSLSocket socket);

    void configureProtocols(SSLSocket socket, String hostname, List protocols);
}
