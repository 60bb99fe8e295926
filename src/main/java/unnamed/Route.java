package unnamed;

import java.net.InetSocketAddress;
import java.net.Proxy;

/** The way a request reached its server: the proxy used and the socket address connected to. */
public final class Route {
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    public Route(Proxy proxy, InetSocketAddress socketAddress) {
        this.proxy = proxy;
        this.socketAddress = socketAddress;
    }
}
