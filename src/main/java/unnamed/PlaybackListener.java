/*
 * Callback interface for playback events in which every method has an empty default body. An
 * implementer overrides only the events it needs, and calls to the rest do nothing. Payloads use
 * media3 types such as VideoSize, DecoderCounters and Format.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderCounters;
public interface PlaybackListener {
    default void onStateChanged(VideoSize size) {
    }

    default void onTitleChanged(String name) {
    }

    default void onProgress(int count, long elapsed) {
    }

    default void onStarted(DecoderCounters request) {
    }

    default void onStopped(DecoderCounters request) {
    }

    default void onBuffering(int count, long elapsed) {
    }

    default void onPrepared(ConfigMap media) {
    }

    default void onTrackSelected(Format result, TrackInfo entry) {
    }

    default void onFailure(Exception error) {
    }

    default void onMessage(long messages, Object output) {
    }

    default void onChunk(long metadata, long chunk, String name) {
    }
}
