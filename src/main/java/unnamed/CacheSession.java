package unnamed;

/**
 * One caching session, as {@link CacheResultCallback#newSession} opens it for a media item.
 */
public interface CacheSession {
}
