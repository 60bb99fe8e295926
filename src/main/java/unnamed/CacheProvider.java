package unnamed;

/**
 * Gives a component's cache and its version string.
 */
public interface CacheProvider {
    CacheStore getCache();

    String getVersion();
}
