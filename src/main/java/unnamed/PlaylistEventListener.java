package unnamed;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

/**
 * Hears every event of the playlist's media sources. Reading started is also known as dispatch,
 * and period released as onPeriodEvent; an implementation overrides the on... names.
 */
public interface PlaylistEventListener extends StreamEventListener, DrmSessionEventListener {
    default void dispatch(int windowIndex, MediaPeriodId mediaPeriodId, MediaAdapter source) {
        onReadingStarted(windowIndex, mediaPeriodId, source);
    }

    default void onPeriodEvent(int windowIndex, MediaPeriodId mediaPeriodId) {
        onMediaPeriodReleased(windowIndex, mediaPeriodId);
    }
}
