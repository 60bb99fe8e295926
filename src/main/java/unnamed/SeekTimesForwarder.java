package unnamed;

import android.net.Uri;

/**
 * Hands fragment start times found on the loading thread to a PlaybackController2 on the main
 * thread (kind 13: times from the proxy-read MP4 index, kind 15: times from the media source's
 * extractors). The controller applies them only to its current item.
 */
public final class SeekTimesForwarder implements SegmentTimesCallback {
    public final int kind;
    public final Object target;

    public SeekTimesForwarder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSegmentTimes(Uri uri, long[] timesMs) {
        PlaybackController2 controller = (PlaybackController2) target;
        if (uri == null || timesMs == null) {
            return;
        }
        long[] copy = timesMs.clone();
        controller.mainHandler.post(() -> controller.updateFragmentSeekTimes(uri, copy));
    }
}
