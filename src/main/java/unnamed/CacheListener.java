package unnamed;

/**
 * Hears a CacheTask: the local copy of a remote file is ready at path (the receiver opens it), or
 * the copy failed (CacheTask itself shows the error).
 */
public interface CacheListener {
    void openFile(String path);

    default void onFailure(Throwable error) {
    }
}
