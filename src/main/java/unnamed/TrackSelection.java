package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import java.util.List;

/**
 * The tracks selected from one track group, and the one of them currently played. Tracks are
 * numbered in the selection; getIndexForTrack gives a track's index in the group.
 */
public interface TrackSelection {
    TrackGroup getTrackGroup();

    int length();

    /** The number of selected tracks, under the other name of length. */
    default int size() {
        return length();
    }

    Format getFormat(int index);

    int getIndexForTrack(int index);

    /** The index in the group of the given track, under the other name of getIndexForTrack. */
    default int getIndexInTrackGroup(int index) {
        return getIndexForTrack(index);
    }

    /** The selection's track for the given index in the group, or -1. */
    int indexOfTrack(int indexInTrackGroup);

    int indexOf(Format format);

    void enable();

    void disable();

    Format getSelectedFormat();

    int getSelectedIndexInGroup();

    int getSelectedIndex();

    int getSelectionReason();

    Object getSelectionData();

    void onPlaybackSpeed(float playbackSpeed);

    void onDiscontinuity();

    void onPlayingChanged();

    void setPlaybackEnabled(boolean playWhenReady);

    void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs,
            List queue, MediaChunk[] mediaChunkIterators);

    int getPreferredQueueSize(long playbackPositionUs, List queue);

    /** Whether loading the given chunk should be cancelled. */
    boolean evaluateQueue(long playbackPositionUs, MediaChunkIterator loadingChunk, List queue);

    /** Whether the track is excluded from selection at the given time. */
    boolean isBlacklisted(int index, long nowMs);

    boolean isTrackBlacklisted(int index, long nowMs);
}
