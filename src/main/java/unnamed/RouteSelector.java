/*
 * Starts route selection for an HTTP address by working out, once at construction, which proxies
 * to try for the address URL. The socket-address list starts as the empty list and failedRoutes
 * starts empty. hasNext reports more routes while unused proxies remain or failed routes are
 * queued.
 */
package unnamed;

import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class RouteSelector {
    public List inetSocketAddresses;
    public final HttpAddress address;
    public final StreamAdapter routeDatabase;
    public final HttpCall call;
    public final boolean fastFallback;
    public List proxies;
    public int nextProxyIndex;
    public final ArrayList failedRoutes;

    /**
     * The second and third parameters are stored as routeDatabase and call. The route database and
     * the call's event listener must be non-null, or getClass throws.
     */
    public RouteSelector(HttpAddress address, StreamAdapter getCurrentPlaylist, HttpCall basePageSource, boolean fastFallback) {
        getCurrentPlaylist.getClass();
        this.address = address;
        this.routeDatabase = getCurrentPlaylist;
        this.call = basePageSource;
        this.fastFallback = fastFallback;
        Lists lists = Lists.EMPTY;
        this.proxies = lists;
        this.inetSocketAddresses = lists;
        this.failedRoutes = new ArrayList();
        HttpUrl httpUrl = address.url;
        basePageSource.eventListener.getClass();
        URI uri = httpUrl.toUri();
        List list;
        // A URI without a host skips the proxy selector and gets only NO_PROXY.
        if (uri.getHost() == null) {
            list = CharsetUtils.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
        } else {
            List<Proxy> select = address.proxySelector.select(uri);
            // A null or empty result from the selector also falls back to a single NO_PROXY entry,
            // so proxies is never empty.
            list = select != null && !select.isEmpty()
                    ? CharsetUtils.toImmutableList(select)
                    : CharsetUtils.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
        }
        this.proxies = list;
        // Starting at 0, with at least one proxy in the list, makes hasNext true right after
        // construction.
        this.nextProxyIndex = 0;
        basePageSource.eventListener.getClass();
        this.proxies.getClass();
    }

    public final boolean hasNext() {
        // Example: two proxies, nextProxyIndex 2 and no failed routes give false.
        return this.nextProxyIndex < this.proxies.size() || !this.failedRoutes.isEmpty();
    }
}
