package unnamed;

/** A preview page waiting for its remote file to be cached: the source path and the page's listener. */
public final class CachingEntry {
    public final String path;
    public final CacheCompletionListener listener;

    public CachingEntry(String path, CacheCompletionListener listener) {
        this.path = path;
        this.listener = listener;
    }
}
