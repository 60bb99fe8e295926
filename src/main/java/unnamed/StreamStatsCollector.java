package unnamed;

import androidx.media3.exoplayer.analytics.DefaultPlaybackSessionManager;

import java.util.HashMap;

/**
 * Playback analytics listener that keeps per playback session (keyed by the session id that
 * keyFactory gives a period) the running totals of the loads reported to it.
 */
public final class StreamStatsCollector implements Message2 {
    public final HashMap countsByStream = new HashMap();
    public final HashMap totalsByStream = new HashMap();
    public final DefaultPlaybackSessionManager keyFactory;

    public StreamStatsCollector(DefaultPlaybackSessionManager keyFactory) {
        this.keyFactory = keyFactory;
    }
}
