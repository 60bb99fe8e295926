/*
 * Holds a plain snapshot of player state in public fields, which the getters return unchanged;
 * nothing in this class updates them, so whoever writes the fields must keep them consistent with
 * each other.
 */
package unnamed;

import androidx.media3.common.PlaybackParameters;

/**
 * The player's current playback state as the stuck-playback checks read it. Positions are in ms;
 * -9223372036854775807L marks an unknown duration, and an ad group index of -1 means no ad plays.
 */
public final class ExoPlayerImpl {
    /**
     * Starts as Timeline.EMPTY, so reads before the first update get an empty timeline instead of
     * null.
     */
    public Timeline timeline = Timeline.EMPTY;
    /**
     * 1 is Media3's Player.STATE_IDLE, the state before any media is prepared.
     */
    public int playbackState = 1;
    public boolean playWhenReady;
    public int suppressionReason;
    public int periodIndex;
    public int windowIndex;
    /**
     * Both ad indexes start at -1, so a new snapshot reports content playback.
     */
    public int adGroupIndex = -1;
    public int adIndexInAdGroup = -1;
    public long positionMs;
    public long contentPositionMs;
    public long positionOffsetMs;
    /**
     * This value is Media3's C.TIME_UNSET, which equals Long.MIN_VALUE + 1.
     */
    public long durationMs = -9223372036854775807L;
    public long totalBufferedDurationMs;
    public PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;

    public Timeline getCurrentTimeline() {
        return this.timeline;
    }

    public int getPlaybackState() {
        return this.playbackState;
    }

    public boolean getPlayWhenReady() {
        return this.playWhenReady;
    }

    public int getSuppressionReason() {
        return this.suppressionReason;
    }

    public int getCurrentPeriodIndex() {
        return this.periodIndex;
    }

    public int getCurrentWindowIndex() {
        return this.windowIndex;
    }

    /** The media item index is the window index. */
    public int getCurrentMediaItemIndex() {
        return this.windowIndex;
    }

    public int getCurrentAdGroupIndex() {
        return this.adGroupIndex;
    }

    public int getCurrentAdIndexInAdGroup() {
        return this.adIndexInAdGroup;
    }

    /**
     * Reads only adGroupIndex; a leftover adIndexInAdGroup with the group at -1 still counts as no
     * ad.
     */
    public boolean isPlayingAd() {
        return this.adGroupIndex != -1;
    }

    public long getCurrentPosition() {
        return this.positionMs;
    }

    public long getContentPosition() {
        return this.contentPositionMs;
    }

    public long getPositionOffset() {
        return this.positionOffsetMs;
    }

    public long getDuration() {
        return this.durationMs;
    }

    public long getTotalBufferedDuration() {
        return this.totalBufferedDurationMs;
    }

    public PlaybackParameters getPlaybackParameters() {
        return this.playbackParameters;
    }
}
