package unnamed;

import java.net.ProxySelector;

/** Where a call goes: the server's URL and the proxy selector that picks its routes. */
public final class HttpAddress {
    public final HttpUrl url;
    public final ProxySelector proxySelector;

    public HttpAddress(HttpUrl url, ProxySelector proxySelector) {
        this.url = url;
        this.proxySelector = proxySelector;
    }
}
