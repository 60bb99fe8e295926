/*
 * Holds the values handed to a preload decision for one media period. The constructor only stores
 * its arguments, and every field is final, so the object never changes after it is built.
 */
package unnamed;

import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

/** What a PreloadControl decides on: the period, its timeline and how much of it is buffered. */
public final class LoadParameters {
    public final PlayerId playerId;
    public final Timeline timeline;
    public final MediaPeriodId mediaPeriodId;
    /**
     * Stored as given, with no check on sign or range; the same holds for targetLiveOffsetUs and
     * playbackSpeed.
     */
    public final long bufferedDurationUs;
    public final float playbackSpeed;
    public final boolean rebuffering;
    public final long targetLiveOffsetUs;

    public LoadParameters(PlayerId playerId, Timeline timeline, MediaPeriodId mediaPeriodId, long bufferedDurationUs, float playbackSpeed, boolean rebuffering, long targetLiveOffsetUs) {
        this.playerId = playerId;
        this.timeline = timeline;
        this.mediaPeriodId = mediaPeriodId;
        this.bufferedDurationUs = bufferedDurationUs;
        this.playbackSpeed = playbackSpeed;
        this.rebuffering = rebuffering;
        this.targetLiveOffsetUs = targetLiveOffsetUs;
    }
}
