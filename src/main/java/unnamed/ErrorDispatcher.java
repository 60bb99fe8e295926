package unnamed;

import androidx.media3.exoplayer.DecoderCounters;

/**
 * Told of an audio renderer's events (ThumbnailLoader2 posts them on the listener's handler).
 */
public interface ErrorDispatcher {
    /** The audio session id changed. */
    void dispatch(int audioSessionId);

    /** The renderer's audio sink reported an error. */
    void dispatch(NoOpMediaDrm sinkError);

    /** The renderer was disabled; counters hold its final decoder counts. */
    void dispatch(DecoderCounters counters);

    /** Playback advanced to the given position (ms). */
    void onSeek(long positionMs);

    /** Silence skipping was switched on or off; listeners that don't care ignore it. */
    default void onSkipSilenceEnabledChanged(boolean enabled) {
    }

    /** The audio sink failed; listeners that don't care ignore it. */
    default void onAudioSinkError(Exception error) {
    }

    /** The audio track ran out of data; listeners that don't care ignore it. */
    default void onUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    }

    /** An audio track was released; listeners that don't care ignore it. */
    default void onAudioTrackReleased(NoOpMediaDrm config) {
    }
}
