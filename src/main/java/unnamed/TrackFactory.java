/*
 * Builds an immutable list of TrackInfo, one per track of a TrackGroup, each carrying the group
 * index, the track's own support value, and the selector parameters, label and codec given at
 * construction.
 */
package unnamed;

import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
public final class TrackFactory implements TrackListFactory {
    public final DefaultTrackSelector.Parameters trackSupport;
    public final String label;
    public final String codec;

    public TrackFactory(DefaultTrackSelector.Parameters trackSupport, String label, String codec) {
        this.trackSupport = trackSupport;
        this.label = label;
        this.codec = codec;

    }

    @Override
    public final RegularImmutableList createTracks(int groupIndex, TrackGroup trackGroup, int[] trackSupport) {
        ImmutableListBuilder builder = ApiConnectionState.builder();
        for (int i = 0; i < trackGroup.length; i++) {
            // The trackSupport array must have at least trackGroup.length entries. The parameter
            // shadows the field of the same name, so this.trackSupport below refers to the
            // selector parameters.
            int support = trackSupport[i];
            TrackInfo trackInfo = new TrackInfo(groupIndex, trackGroup, i, this.trackSupport, support, this.label, this.codec);
            builder.add(trackInfo);
        }
        return builder.build();
    }

}
