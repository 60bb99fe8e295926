package unnamed;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

/**
 * What a MediaPeriodWrapper needs from the source it wraps: it creates and releases the real
 * period and reports the source's own errors.
 */
public interface PeriodFactory {

    PlayableSource createPeriod(MediaPeriodId id, Clock allocator, long startPositionUs);

    void releasePeriod(PlayableSource mediaPeriod);

    void checkSourceError();
}
