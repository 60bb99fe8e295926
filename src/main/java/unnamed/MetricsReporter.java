package unnamed;

import android.media.metrics.PlaybackSession;

/** Reports playback metrics of one playback to the platform's media metrics session. */
public final class MetricsReporter {
    public final PlaybackSession playbackSession;

    public MetricsReporter(PlaybackSession playbackSession) {
        this.playbackSession = playbackSession;
    }
}
