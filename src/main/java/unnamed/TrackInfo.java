package unnamed;

import androidx.media3.common.TrackGroup;

/**
 * One track. As a player track: its group, its index in the group and its support; as a track
 * of a fragmented MP4 index: its track ID, timescale and whether it is video.
 */
public final class TrackInfo {
    public final int groupIndex;
    public final TrackGroup group;
    public final int trackIndex;
    public final int support;
    public final int trackId;
    public final long timescale;
    public final boolean isVideo;

    public TrackInfo(int groupIndex, TrackGroup group, int trackIndex, Object params, int support, String label, String codec) {
        this.groupIndex = groupIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.support = support;
        this.trackId = -1;
        this.timescale = 0L;
        this.isVideo = false;
    }

    public TrackInfo(int trackId, long timescale, boolean isVideo) {
        this.groupIndex = -1;
        this.group = null;
        this.trackIndex = -1;
        this.support = 0;
        this.trackId = trackId;
        this.timescale = timescale;
        this.isVideo = isVideo;
    }
}
