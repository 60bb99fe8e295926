/*
 * Drives loading of one preloaded media period for its owning source. onPrepared and
 * onContinueLoadingRequested post work to the source's playback handler, where onPeriodPrepared
 * asks the load control whether to keep loading. On a refusal it schedules a retry after 100 ms,
 * and some refusals first release the source at the tail of a shared registry. When loading
 * continues, it loads from the fixed start position and finishes once the period reports the end
 * of source. finishLoadingPeriod publishes the source's event info at most once and then cancels
 * pending work.
 */
package unnamed;

import android.util.Pair;
import androidx.media3.exoplayer.LoadingInfo;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

public final class PeriodLoadingListener implements MediaPeriodCallback {
    public final PeriodCachingMediaSource owner;
    public final long startPositionUs;
    /**
     * -1 means no retry streak; otherwise it counts refusals since the last registry release, from
     * 0 up to 10.
     */
    public int retryCount;
    /**
     * Set by onPrepared; before that no buffered position is read from the period.
     */
    public boolean prepared;
    public boolean finished;
    /**
     * The retry scheduled on the playback handler, removed when a newer callback arrives first.
     */
    public DelayedCallRunnable retryRunnable;


    public PeriodLoadingListener(PeriodCachingMediaSource periodCachingMediaSource, long startPositionUs) {
        this.owner = periodCachingMediaSource;
        this.startPositionUs = startPositionUs;
        this.retryCount = -1;
    }

    public final void onPeriodPrepared(PlayableSource mediaPeriod, MediaPeriodId mediaPeriodId) {
        PeriodCachingMediaSource mediaSource = this.owner;
        Pair currentPeriod = mediaSource.currentPeriod;
        // Callbacks for any period other than the owner's current one are ignored.
        if (currentPeriod == null || currentPeriod.first != mediaPeriod) {
            return;
        }

        DelayedCallRunnable pendingRetry = this.retryRunnable;
        if (pendingRetry != null) {
            mediaSource.playbackHandler.handler.removeCallbacks(pendingRetry);
            this.retryRunnable = null;
        }

        PlayerId playerInfo = mediaSource.playerId;
        playerInfo.getClass();
        Timeline timeline = mediaSource.pendingManifest;
        timeline.getClass();
        long bufferedDurationUs = 0;
        // The buffered position is read only once prepared; before that 0 is passed.
        if (this.prepared) {
            bufferedDurationUs = mediaPeriod.getBufferedPositionUs();
        }
        LoadParameters loadControlParameters = new LoadParameters(
                playerInfo, timeline, mediaPeriodId, bufferedDurationUs,
                1.0F,
                false,
                -9223372036854775807L);
        // Speed 1.0, false, and the unset time Long.MIN_VALUE + 1 are passed as fixed load
        // parameters.
        boolean shouldContinueLoading = mediaSource.loadControl.shouldContinueLoading(loadControlParameters);

        if (!shouldContinueLoading) {
            int count = this.retryCount;
            // Trace: from -1 the first refusal tries a release. After a release the count is 0,
            // each refusal adds 1 until it reaches 10, and the 11th refusal tries again. With no
            // entry the count returns to -1, so the next refusal tries at once.
            if (count == -1 || count >= 10) {
                SortEntry entry = null;
                MediaSourceHolder sourceHolder = mediaSource.mediaSourceHolder;
                SourceRegistry holder = (SourceRegistry) sourceHolder.value;
                // head and tail are read under the registry lock, and an entry is taken only when
                // head < tail.
                synchronized (holder.lock) {
                    int currentPosition = holder.head;
                    int size = holder.tail;
                    if (currentPosition < size) {
                        entry = (SortEntry) holder.entries.get(size);
                    }
                }
                if (entry != null) {
                    // The source is released outside the lock, and tail is then decremented under
                    // it.
                    entry.getSortValue().releaseSource();
                    holder = (SourceRegistry) sourceHolder.value;
                    synchronized (holder.lock) {
                        holder.tail--;
                    }
                    this.retryCount = 0;
                } else {
                    this.retryCount = -1;
                }
            } else {
                count++;
                this.retryCount = count;
            }

            this.retryRunnable = new DelayedCallRunnable(this, mediaPeriod, mediaPeriodId, 2);
            // Every refusal ends by rechecking after 100 ms on the playback handler.
            mediaSource.playbackHandler.handler.postDelayed(this.retryRunnable, 100L);
            return;
        }

        this.retryCount = -1;
        TimingInfo positionParameters = new TimingInfo();
        positionParameters.positionUs = startPositionUs;
        LoadingInfo loadingInfo = new LoadingInfo.Builder().setPlaybackPositionUs(positionParameters.positionUs).build();
        mediaPeriod.continueLoading(loadingInfo);
        // A buffered position of Long.MIN_VALUE is media3's end-of-source marker, so the period is
        // fully loaded.
        if (this.prepared && mediaPeriod.getBufferedPositionUs() == Long.MIN_VALUE) {
            finishLoadingPeriod();
        }
    }

    @Override
    public final void onPrepared(PlayableSource mediaPeriod) {
        this.prepared = true;
        PeriodCachingMediaSource mediaSource = this.owner;
        // The reaction runs later on the playback handler, not on the calling thread.
        mediaSource.playbackHandler.post(new CallbackRunnable(this, mediaPeriod, 3));
    }

    public final void finishLoadingPeriod() {
        PeriodCachingMediaSource mediaSource = this.owner;
        // finished keeps the info update to one time, while cancelPending runs on every call.
        if (!this.finished) {
            SourceRegistry holder = (SourceRegistry) mediaSource.mediaSourceHolder.value;
            EventSet info = (EventSet) holder.lookup(mediaSource);
            if (info != null) {
                EventSet defaultInfo = EventSet.EMPTY;
                if (info.hasListeners()) {
                    holder.update(mediaSource, new SourceInfoUpdate(info));
                }
            }
            this.finished = true;
        }

        mediaSource.cancelPending();
    }

    @Override
    public final void onContinueLoadingRequested(ContinuousLoader source) {
        PlayableSource mediaPeriod = (PlayableSource) source;
        PeriodCachingMediaSource mediaSource = this.owner;
        mediaSource.playbackHandler.post(new Initializer(this, mediaPeriod, 10));
    }
}
