package unnamed;

import androidx.media3.common.Timeline;

/** A timeline made of the playlist's child timelines, one per media source, in playlist order. */
public abstract class CompositeTimeline extends Timeline {
    /** Read before a child's period uid is wrapped as Pair(holder uid, child uid), the concatenated uid form. */
    public static int marker;

    public final Timeline[] timelines;

    protected CompositeTimeline(Timeline[] timelines) {
        this.timelines = timelines;
    }
}
