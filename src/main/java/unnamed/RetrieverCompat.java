package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/** MediaMetadataRetriever calls that exist from API 27 on. */
public final class RetrieverCompat {
    private RetrieverCompat() {
    }

    /** A representative frame (the sync frame nearest the retriever's default time) scaled to fit width x height. */
    public static Bitmap getScaledFrame(MediaMetadataRetriever retriever, int width, int height) {
        return retriever.getScaledFrameAtTime(-1L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, width, height);
    }
}
