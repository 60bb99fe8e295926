package unnamed;

import android.net.Uri;

/**
 * Told the start times (ms) of the fragments found while indexing a fragmented media file, so the
 * player's swipe seeks can jump between fragments of that uri.
 */
public interface SegmentTimesCallback {
    void onSegmentTimes(Uri uri, long[] timesMs);
}
