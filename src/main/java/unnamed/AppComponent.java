/*
 * Exposes one BoundedPool, built with the argument 7, as its cache store and reports a fixed
 * version string.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class AppComponent implements CacheProvider {
    public final BoundedPool cache = new BoundedPool(7);

    public AppComponent() {
        new ConcurrentHashMap<>();
    }

    @Override
    public final CacheStore getCache() {
        return this.cache;
    }

    @Override
    public final String getVersion() {
        return "2.0.99";
    }
}
