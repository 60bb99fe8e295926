package unnamed;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * A MediaSource built on one child source: the child is prepared on request and each of its
 * timelines is handed to onSourceTimelineChanged, whose result is published with
 * refreshSourceInfo.
 */
public abstract class WrappingMediaSource implements MediaSource {
    public final MediaSource childSource;
    private final ArrayList<Consumer<Timeline>> listeners = new ArrayList<>();
    private final Consumer<Timeline> childListener = this::onSourceTimelineChanged;
    private Timeline timeline;
    private boolean childPrepared;

    public WrappingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public MediaItem getMediaItem() {
        return childSource.getMediaItem();
    }

    /** Reports the child's errors. */
    @Override
    public void checkSourceError() {
        childSource.checkSourceError();
    }

    /** Called with each timeline the child reports. */
    public abstract void onSourceTimelineChanged(Timeline timeline);

    /** Maps an id handed out by this source to the id used for the child. */
    public MediaPeriodId maskPeriodId(MediaPeriodId mediaPeriodId) {
        return mediaPeriodId;
    }

    public void prepareSourceInternal() {
        prepareChildSource();
    }

    public void releaseSourceInternal() {
        if (childPrepared) {
            childPrepared = false;
            childSource.releaseSource(childListener);
        }
    }

    public final void prepareChildSource() {
        if (!childPrepared) {
            childPrepared = true;
            childSource.prepareSource(childListener);
        }
    }

    /** Whether any listener has prepared this source. */
    public final boolean hasListeners() {
        return !listeners.isEmpty();
    }

    /** Publishes {@code timeline} to every listener. */
    public final void refreshSourceInfo(Timeline timeline) {
        this.timeline = timeline;
        for (Consumer<Timeline> listener : new ArrayList<>(listeners)) {
            listener.accept(timeline);
        }
    }

    @Override
    public final void prepareSource(Consumer<Timeline> listener) {
        listeners.add(listener);
        if (listeners.size() == 1) {
            prepareSourceInternal();
        } else if (timeline != null) {
            listener.accept(timeline);
        }
    }

    @Override
    public final void releaseSource(Consumer<Timeline> listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            timeline = null;
            releaseSourceInternal();
        }
    }
}
