package unnamed;

import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import java.io.IOException;

/**
 * A WrappingMediaSource whose start, timeline and release steps a subclass takes over: the child
 * is started by onStartSource, each child timeline goes to onSourcePrepared, and trackParams are
 * the track parameters the source was started with.
 */
public abstract class BaseMediaSource extends WrappingMediaSource {
    public final MediaSource mediaSource;
    public TrackParams trackParams = TrackParams.DEFAULT;
    /** The player the source preloads for, and what decides how far it loads. */
    public PlayerId playerId;
    public PreloadControl loadControl;

    protected BaseMediaSource(MediaSource mediaSource) {
        super(mediaSource);
        this.mediaSource = mediaSource;
    }

    /** Starts the source: by default prepares the child. */
    public void onStartSource() {
        prepareInternal();
    }

    /** Called with each timeline the child reports: by default publishes it. */
    public void onSourcePrepared(Timeline timeline) {
        refreshSourceInfo(timeline);
    }

    @Override
    public final void onSourceTimelineChanged(Timeline timeline) {
        onSourcePrepared(timeline);
    }

    @Override
    public final void prepareSourceInternal() {
        onStartSource();
    }

    /** Whether a listener has prepared this source. */
    public final boolean isSourceEnabled() {
        return hasListeners();
    }

    public final void prepareInternal() {
        prepareChildSource();
    }

    public void maybeThrowSourceError() throws IOException {
        checkSourceError();
    }

    /** Maps an id given to the child back to this source's id. */
    public MediaPeriodId resolvePeriod(MediaPeriodId mediaPeriodId) {
        return mediaPeriodId;
    }

    /** Releases the child. */
    public void releaseSource() {
        releaseSourceInternal();
    }
}
