package unnamed;

/** What is cached about remote files between listings. */
public final class FileListCache {
    /** Drops the cached remote entries (the logins kept by URL for recent remote files). */
    public static void invalidate() {
        RemoteUrlCache.cache.clear();
    }
}
