package unnamed;

import androidx.media3.common.MediaItem;

/** One video the preloading player holds in its playlist: its key, playlist position and media item. */
public final class PreloadSource {
    public final String key;
    public final int position;
    public final MediaItem mediaItem;
    /** Whether the item may be prepared ahead with its subtitles. */
    public final boolean preloadable;

    public PreloadSource(String key, int position, MediaItem mediaItem, boolean preloadable) {
        this.key = key;
        this.position = position;
        this.mediaItem = mediaItem;
        this.preloadable = preloadable;
    }
}
