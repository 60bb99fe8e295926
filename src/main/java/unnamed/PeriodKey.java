/*
 * Keys a media period by its id and the start position it was created at. equals asks
 * PeriodCachingMediaSource.equalsPeriod to compare the ids, while hashCode hashes only the id's
 * period uid and the start.
 */
package unnamed;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import java.util.Objects;

/** A period id with the start position it was created at; equal when both are. */
public final class PeriodKey {
    public final MediaPeriodId mediaPeriodId;
    public final long startPositionUs;

    public PeriodKey(MediaPeriodId mediaPeriodId, long startPositionUs) {
        this.mediaPeriodId = mediaPeriodId;
        this.startPositionUs = startPositionUs;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PeriodKey)) return false;
        PeriodKey other = (PeriodKey) o;
        return startPositionUs == other.startPositionUs && PeriodCachingMediaSource.equalsPeriod(mediaPeriodId, other.mediaPeriodId);
    }

    @Override
    public int hashCode() {
        // Keys that equals treats as equal must share a periodUid, or hash lookups miss them. A
        // null mediaPeriodId throws NullPointerException here.
        return Objects.hash(mediaPeriodId.periodUid, startPositionUs);
    }
}
