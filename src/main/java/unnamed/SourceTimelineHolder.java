package unnamed;

import androidx.media3.common.Timeline;

/** A playlist entry's media source together with its latest timeline. */
public final class SourceTimelineHolder {
    public final Object uid;
    public Timeline timeline;

    public SourceTimelineHolder(Object uid, Timeline timeline) {
        this.uid = uid;
        this.timeline = timeline;
    }
}
