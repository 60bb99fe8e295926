package unnamed;

import androidx.media3.common.Timeline;

/** The timeline the platform-compatible session shows as its queue; Timeline.EMPTY until set. */
public final class TimelineHolder {
    public Timeline timeline = Timeline.EMPTY;

    public void setTimeline(Timeline timeline) {
        this.timeline = timeline;
    }
}
