package unnamed;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

/**
 * Callbacks for a media period's life and its DRM session; each one receives the window index
 * and the period it concerns.
 */
public interface DrmSessionEventListener {
    void onMediaPeriodCreated(int windowIndex, MediaPeriodId mediaPeriodId);

    void onReadingStarted(int windowIndex, MediaPeriodId mediaPeriodId, MediaAdapter source);

    void onDrmSessionAcquired(int windowIndex, MediaPeriodId mediaPeriodId, int state);

    void onDrmSessionManagerError(int windowIndex, MediaPeriodId mediaPeriodId, Exception error);

    void onMediaPeriodReleased(int windowIndex, MediaPeriodId mediaPeriodId);
}
