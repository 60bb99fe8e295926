package unnamed;

/**
 * Base of the caches such as {@link OrderedCache}, which keep their own entries.
 */
public abstract class BaseCache {
}
