package unnamed;

/**
 * Asked by MediaPlaybackController for a replacement source when playback fails: resolve gives the
 * new path (or null), onResolved reports whether playback switched to it.
 */
public interface MetadataLoader {
    String resolve(String path);

    void onResolved(String path, boolean switched);
}
