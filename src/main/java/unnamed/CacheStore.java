package unnamed;

/**
 * A cache a {@link CacheProvider} hands out; {@link BoundedPool} of kind 7 is the pool an {@link AppComponent}
 * keeps.
 */
public interface CacheStore {
}
