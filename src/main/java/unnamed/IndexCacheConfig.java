package unnamed;

/**
 * The shared index cache settings; INSTANCE is made when the class is first used.
 */
public final class IndexCacheConfig {
    public static final IndexCacheConfig INSTANCE = new IndexCacheConfig();

    private IndexCacheConfig() {
    }
}
