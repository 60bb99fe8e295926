package unnamed;

import androidx.media3.common.TrackGroup;

/** Builds the selectable track entries of one track group (the track selector's per-type factory). */
public interface TrackListFactory {
    RegularImmutableList createTracks(int groupIndex, TrackGroup trackGroup, int[] supports);
}
