package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;

/**
 * One track of a track group offered for selection: the renderer index, the group, the track's
 * index in it and its format.
 */
public class EntryBase {
    public final int rendererIndex;
    public final TrackGroup trackGroup;
    public final int trackIndex;
    public final Format format;

    public EntryBase() {
        this(-1, null, -1);
    }

    public EntryBase(int rendererIndex, TrackGroup trackGroup, int trackIndex) {
        this.rendererIndex = rendererIndex;
        this.trackGroup = trackGroup;
        this.trackIndex = trackIndex;
        this.format = trackGroup == null ? null : trackGroup.getFormat(trackIndex);
    }

    /** Returns 0 when the track may not be selected; subclasses say otherwise. */
    public int eligibility() {
        return 0;
    }

    /** Whether this track can be adapted to {@code other} within one selection. */
    public boolean isCompatibleWith(EntryBase other) {
        return false;
    }
}
