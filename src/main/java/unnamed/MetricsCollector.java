package unnamed;

/**
 * Collects playback metrics: the formats waiting to be reported per track type and the data type
 * of the last load.
 */
public class MetricsCollector {
    public PendingFormat pendingVideoFormat;
    public PendingFormat pendingAudioFormat;
    public PendingFormat pendingTextFormat;
    public int lastDataType;
    /** The playback sessions that periods belong to. */
    public androidx.media3.exoplayer.analytics.PlaybackSessionManager sessionTracker;
}
