package unnamed;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.LoadingInfo;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
/**
 * Delays creating the wrapped period until createPeriod and keeps any seek requested before then,
 * so the period starts at that position. Callbacks from the wrapped period are passed on with this
 * wrapper as the source.
 */
public final class MediaPeriodWrapper implements PlayableSource, MediaPeriodCallback {
    public final MediaPeriodId mediaSource;
    public final Clock allocator;
    public final long startPositionUs;
    public PeriodFactory sourceFactory;
    public PlayableSource mediaPeriod;
    public MediaPeriodCallback callback;
    // The seek position that must be used for preparing 'mediaPeriod', or its current seek position
    // if it does not need preparing.
    public long pendingSeekUs;

    public MediaPeriodWrapper(MediaPeriodId mediaSource, Clock allocator, long startPositionUs) {
        this.mediaSource = mediaSource;
        this.allocator = allocator;
        this.startPositionUs = startPositionUs;
        // -9223372036854775807L marks that no seek is pending. Any other value takes the place of
        // startPositionUs.
        pendingSeekUs = -9223372036854775807L;
    }

    /**
     * sourceFactory must be set first. The new period is prepared at once only if prepare()
     * already ran, otherwise prepare() does it later at the same position.
     */
    public void createPeriod(MediaPeriodId mediaSource) {
        long preparePositionUs;
        preparePositionUs = pendingSeekUs != -9223372036854775807L ? pendingSeekUs : this.startPositionUs;
        mediaPeriod = sourceFactory.createPeriod(mediaSource, this.allocator, preparePositionUs);
        if (callback != null)
            mediaPeriod.prepare(this, preparePositionUs);
    }

    /**
     * Before createPeriod there is no period yet, so only the callback is kept. The position
     * argument is not used; the pending seek or start position decides instead.
     */
    @Override
    public void prepare(MediaPeriodCallback callback, long position) {
        this.callback = callback;
        PlayableSource period = this.mediaPeriod;
        if (period != null) {
            long preparePositionUs = this.pendingSeekUs != -9223372036854775807L ? this.pendingSeekUs : this.startPositionUs;
            period.prepare(this, preparePositionUs);
        }
    }

    /**
     * Reports errors from the period once it exists, otherwise from the source factory. With
     * neither set it does nothing.
     */
    @Override
    public void checkPrepared() {
        PlayableSource mediaPeriod = this.mediaPeriod;
        if (mediaPeriod != null) {
            mediaPeriod.checkPrepared();
        } else {
            PeriodFactory sourceFactory = this.sourceFactory;
            if (sourceFactory != null) {
                sourceFactory.checkSourceError();
            }
        }
    }

    /**
     * This and the other plain forwarders below dereference mediaPeriod without a check, so they
     * require createPeriod to have run.
     */
    @Override
    public ArrayDimensions getDimensions() {
        PlayableSource anInt = this.mediaPeriod;
        String label = Constants.LABEL;
        return anInt.getDimensions();
    }

    @Override
    public long adjustPosition(long positionUs, SeekParameters analyticsCollector) {
        PlayableSource anInt = this.mediaPeriod;
        String label = Constants.LABEL;
        return anInt.adjustPosition(positionUs, analyticsCollector);
    }

    @Override
    public void discardUpTo(long bufferedDurationUs) {
        PlayableSource anInt = this.mediaPeriod;
        String label = Constants.LABEL;
        anInt.discardUpTo(bufferedDurationUs);
    }

    @Override
    public long selectStreams(ExoTrackSelection[] selections, boolean[] streamResetFlagsi, ChannelIn[] streamResetFlags, boolean[] streams, long mayRetainStreamFlagsj) {
        long streamsj;
        streamsj = this.pendingSeekUs;
        // The pending seek position replaces the start position it was requested for.
        if (streamsj != -9223372036854775807L && mayRetainStreamFlagsj == this.startPositionUs) {
            streamsj = this.pendingSeekUs;
        } else
            streamsj = mayRetainStreamFlagsj;
        // The first track selection consumes the pending seek, so later calls use the position
        // they are given.
        this.pendingSeekUs = -9223372036854775807L;
        // Call the wrapped MediaPeriod.
        PlayableSource anInt = this.mediaPeriod;
        String label = Constants.LABEL;
        return anInt.selectStreams(selections, streamResetFlagsi, streamResetFlags, streams, streamsj);
    }

    @Override
    public void onPrepared(PlayableSource source) {
        MediaPeriodCallback mediaPeriodCallback = this.callback;
        String label = Constants.LABEL;
        mediaPeriodCallback.onPrepared(this);
    }

    @Override
    public void onContinueLoadingRequested(ContinuousLoader h) {
        MediaPeriodCallback mediaPeriodCallback = this.callback;
        String label = Constants.LABEL;
        mediaPeriodCallback.onContinueLoadingRequested(this);
    }

    @Override
    public long seekTo(long positionUs) {
        PlayableSource anInt = this.mediaPeriod;
        String label = Constants.LABEL;
        return anInt.seekTo(positionUs);
    }

    @Override
    public boolean continueLoading(LoadingInfo loadingInfo) {
        PlayableSource mediaPeriod = this.mediaPeriod;

        // This and isLoading tolerate a missing period and return false.
        if (mediaPeriod != null) {
            return mediaPeriod.continueLoading(loadingInfo);
        } else {
            return false;
        }
    }

    @Override
    public long getBufferedPositionUs() {
        PlayableSource mediaPeriod = this.mediaPeriod;
        String label = Constants.LABEL;
        return mediaPeriod.getBufferedPositionUs();
    }

    @Override
    public long getNextLoadPositionUs() {
        PlayableSource mediaPeriod = this.mediaPeriod;
        String label = Constants.LABEL;
        return mediaPeriod.getNextLoadPositionUs();
    }

    @Override
    public void reevaluateBuffer(long m) {
        PlayableSource mediaPeriod = this.mediaPeriod;
        String label = Constants.LABEL;
        mediaPeriod.reevaluateBuffer(m);
    }

    @Override
    public long readReset() {
        PlayableSource anInt = this.mediaPeriod;
        String label = Constants.LABEL;
        return anInt.readReset();
    }

    @Override
    public boolean isLoading() {
        PlayableSource mediaPeriod = this.mediaPeriod;
        return mediaPeriod != null && mediaPeriod.isLoading();
    }
}
