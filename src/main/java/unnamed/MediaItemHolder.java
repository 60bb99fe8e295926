package unnamed;

import androidx.media3.common.MediaItem;

/**
 * A media item whose load just completed.
 */
public class MediaItemHolder {
    public final MediaItem mediaItem;

    public MediaItemHolder(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }
}
