package unnamed;

import androidx.media3.exoplayer.source.MediaSource;

/**
 * The source of a stream event: the index and the stream that StreamEventListener callbacks are
 * told about.
 */
public final class StreamEventDispatcher {
    public final int streamIndex;
    public final MediaSource.MediaPeriodId streamId;

    public StreamEventDispatcher(int streamIndex, MediaSource.MediaPeriodId streamId) {
        this.streamIndex = streamIndex;
        this.streamId = streamId;
    }
}
