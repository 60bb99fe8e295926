/*
 * Adapter factory for SSL sockets whose create ignores its socket argument and builds a new
 * ConscryptAdapter on each call.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public final class ProviderSocketAdapter implements SocketFactory2 {
    @Override
    public final boolean matchesSocket(SSLSocket sSLSocket) {
        // Reads the flag but never reports a match
        boolean supported = ConscryptAdapter.available;
        return false;
    }

    @Override
    public final TlsSocketAdapter create(SSLSocket sSLSocket) {
        return new ConscryptAdapter();
    }
}
