package unnamed;

import androidx.media3.exoplayer.SeekParameters;
/**
 * Delays creating the wrapped period until prepareSource and keeps any seek requested before then,
 * so the period starts at that position. Callbacks from the wrapped period are passed on with this
 * wrapper as the source.
 */
public final class MediaPeriodWrapper implements PlayableSource, MediaPeriodCallback {
    public final PeriodKey mediaSource;
    public final zc allocator;
    public final long startPositionUs;
    public PeriodFactory sourceFactory;
    public PlayableSource mediaPeriod;
    public MediaPeriodCallback callback;
    // The seek position that must be used for preparing 'mediaPeriod', or its current seek position
    // if it does not need preparing.
    public long pendingSeekUs;

    public MediaPeriodWrapper(PeriodKey mediaSource, zc allocator, long startPositionUs) {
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
    public void prepareSource(PeriodKey mediaSource) {
        long preparePositionUs;
        preparePositionUs = pendingSeekUs != -9223372036854775807L ? pendingSeekUs : this.startPositionUs;
        mediaPeriod = sourceFactory.createPeriod(mediaSource, this.allocator, preparePositionUs);
        if (callback != null)
            mediaPeriod.prepare(this, preparePositionUs);
    }

    /**
     * Before prepareSource there is no period yet, so only the callback is kept. The position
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
    public void maybeThrowError() {
        PlayableSource mediaPeriod = this.mediaPeriod;
        if (mediaPeriod != null) {
            mediaPeriod.maybeThrowError();
        } else {
            PeriodFactory sourceFactory = this.sourceFactory;
            if (sourceFactory != null) {
                sourceFactory.checkSourceError();
            }
        }
    }

    /**
     * This and the other plain forwarders below dereference mediaPeriod without a check, so they
     * require prepareSource to have run.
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
    public long selectTracks(bi1[] selections, boolean[] streamResetFlagsi, ChannelIn[] streamResetFlags, boolean[] streams, long mayRetainStreamFlagsj) {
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
        return anInt.selectTracks(selections, streamResetFlagsi, streamResetFlags, streams, streamsj);
    }

    @Override
    public void onPrepared(PlayableSource source) {
        MediaPeriodCallback mediaPeriodCallback = this.callback;
        String label = Constants.LABEL;
        mediaPeriodCallback.onPrepared(this);
    }

    @Override
    public void onLoadRequested(SequentialLoader h) {
        LoadCallback mediaPeriodCallback = this.callback;
        String label = Constants.LABEL;
        mediaPeriodCallback.onLoadRequested(this);
    }

    @Override
    public long seekTo(long positionUs) {
        PlayableSource anInt = this.mediaPeriod;
        String label = Constants.LABEL;
        return anInt.seekTo(positionUs);
    }

    @Override
    public boolean continueLoading(lo2 loadingInfo) {
        SequentialLoader mediaPeriod = this.mediaPeriod;

        // This and isLoading tolerate a missing period and return false.
        if (mediaPeriod != null) {
            return mediaPeriod.continueLoading(loadingInfo);
        } else {
            return false;
        }
    }

    @Override
    public long getBufferedPosition() {
        SequentialLoader mediaPeriod = this.mediaPeriod;
        String label = Constants.LABEL;
        return mediaPeriod.getBufferedPosition();
    }

    @Override
    public long getNextLoadPosition() {
        SequentialLoader mediaPeriod = this.mediaPeriod;
        String label = Constants.LABEL;
        return mediaPeriod.getNextLoadPosition();
    }

    @Override
    public void reevaluateBuffer(long m) {
        SequentialLoader mediaPeriod = this.mediaPeriod;
        String label = Constants.LABEL;
        mediaPeriod.reevaluateBuffer(m);
    }

    @Override
    public long readPosition() {
        PlayableSource anInt = this.mediaPeriod;
        String label = Constants.LABEL;
        return anInt.readPosition();
    }

    @Override
    public boolean isLoading() {
        SequentialLoader mediaPeriod = this.mediaPeriod;
        return mediaPeriod != null && mediaPeriod.isLoading();
    }
}
