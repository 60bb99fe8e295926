package unnamed;

import java.io.IOException;

/**
 * Receives a media source's load events. dataType says what was loaded (a manifest, a time
 * sync...); the track and media-time arguments are -1/null/-9223372036854775807L when the load
 * belongs to no track.
 */
public interface LoadEventListener {
    void loadStarted(LoadEventInfo info, int dataType, int trackType, Object trackFormat, int trackSelectionReason,
            Object trackSelectionData, long mediaStartTimeUs, long mediaEndTimeUs, int retryCount);

    void loadCompleted(LoadEventInfo info, int dataType);

    void loadError(LoadEventInfo info, int dataType, IOException error, boolean wasCanceled);
}
