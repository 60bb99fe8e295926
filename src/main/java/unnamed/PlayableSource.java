/*
 * Extends ContinuousLoader with a media period whose one abstract method of its own is prepare.
 * Each paired default forwards to its partner, so an implementation must override at least one
 * name of every pair it is called through. If neither is overridden, the two defaults call each
 * other until a StackOverflowError. Arguments and results pass through unchanged.
 */
package unnamed;

import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

/**
 * A media period: prepared once, then it selects the streams of its tracks and loads them. Each
 * step after prepare is known under two names (checkPrepared/maybeThrowPrepareError,
 * getDimensions/getTrackGroups, adjustPosition/getAdjustedSeekPositionUs, seekTo/seekToUs,
 * readReset/readDiscontinuity, discardUpTo/discardBuffer, selectStreams/selectTracks); an
 * implementation overrides one name of each and the other leads to it.
 */
public interface PlayableSource extends ContinuousLoader {

    /**
     * Has no default, so every implementation provides it.
     */
    void prepare(MediaPeriodCallback callback, long positionUs);

    default void checkPrepared() {
        maybeThrowPrepareError();
    }

    default void maybeThrowPrepareError() {
        checkPrepared();
    }

    default ArrayDimensions getDimensions() {
        return getTrackGroups();
    }

    default ArrayDimensions getTrackGroups() {
        return getDimensions();
    }

    default long adjustPosition(long positionUs, SeekParameters seekConfig) {
        return getAdjustedSeekPositionUs(positionUs, seekConfig);
    }

    default long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekConfig) {
        return adjustPosition(positionUs, seekConfig);
    }

    default long seekTo(long positionUs) {
        return seekToUs(positionUs);
    }

    default long seekToUs(long positionUs) {
        return seekTo(positionUs);
    }

    default long readReset() {
        return readDiscontinuity();
    }

    default long readDiscontinuity() {
        return readReset();
    }

    default void discardUpTo(long positionUs) {
        discardBuffer(positionUs);
    }

    default void discardBuffer(long positionUs) {
        discardUpTo(positionUs);
    }

    default long selectStreams(
            ExoTrackSelection[] selections,
            boolean[] mayRetainStreamFlags,
            ChannelIn[] streams,
            boolean[] streamResetFlags,
            long positionUs) {
        // The arrays are passed on as the same objects, so writes made by whichever method is
        // overridden reach the original caller.
        return selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs);
    }

    default long selectTracks(
            ExoTrackSelection[] selections,
            boolean[] mayRetainStreamFlags,
            ChannelIn[] streams,
            boolean[] streamResetFlags,
            long positionUs) {
        return selectStreams(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs);
    }
}
