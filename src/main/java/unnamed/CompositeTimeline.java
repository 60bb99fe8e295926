package unnamed;

import androidx.media3.common.Timeline;

/** A timeline made of the playlist's child timelines, one per media source, in playlist order. */
public abstract class CompositeTimeline extends Timeline {
    public final Timeline[] timelines;

    protected CompositeTimeline(Timeline[] timelines) {
        this.timelines = timelines;
    }
}
