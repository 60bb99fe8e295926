package unnamed;

/** Gives the replacement location for a track's source path, or null when there is none. */
public interface PathCallback {
    String resolve(String sourcePath);
}
