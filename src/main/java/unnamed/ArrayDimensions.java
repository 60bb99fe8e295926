package unnamed;

import androidx.media3.common.TrackGroup;

/**
 * An immutable array of track groups, as exposed by a PlayableSource.
 */
public final class ArrayDimensions {
    public final int length;
    private final TrackGroup[] trackGroups;

    public ArrayDimensions(TrackGroup... trackGroups) {
        this.trackGroups = trackGroups;
        this.length = trackGroups.length;
    }

    public TrackGroup get(int index) {
        return trackGroups[index];
    }

    /** Returns the index of {@code group} (by identity), or -1 if it is not in the array. */
    public int indexOf(TrackGroup group) {
        for (int i = 0; i < length; i++) {
            if (trackGroups[i] == group) {
                return i;
            }
        }
        return -1;
    }
}
