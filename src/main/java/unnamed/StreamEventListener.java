package unnamed;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;

import java.io.IOException;

/**
 * Callbacks for a media source's load events (the media period, the load and its data); each one
 * receives the window index and the period it concerns.
 */
public interface StreamEventListener {
    void onHeaders(int id, MediaSource.MediaPeriodId stream, LoadEventInfo headerBlock, MediaLoadData errorCode);

    void onResetStream(int id, MediaSource.MediaPeriodId stream, MediaLoadData errorCode);

    void onDataFrame(int id, MediaSource.MediaPeriodId stream, LoadEventInfo headerBlock, MediaLoadData errorCode, int count);

    void onPushPromise(int id, MediaSource.MediaPeriodId stream, LoadEventInfo headerBlock, MediaLoadData errorCode);

    void onGoAway(int id, MediaSource.MediaPeriodId stream, MediaLoadData errorCode);

    void onFailure(int id, MediaSource.MediaPeriodId stream, LoadEventInfo headerBlock, MediaLoadData errorCode, IOException exception, boolean flag);
}
