/*
 * Wraps a MediaSource so that a period can be created ahead of time and handed over when the same
 * period is requested again. While isSourceEnabled() is false, a new period is cached in
 * currentPeriod under its id and start position. A matching createPeriod returns that instance
 * and, once the source is enabled, moves it to lastPeriod so resolvePeriod can return the id it
 * was made with. Preparation, error checks and listener events run through handlers on the looper
 * given to the constructor. The prepared timeline is kept so that a restart replays it, and
 * releaseSource either releases fully or only resets the track parameters.
 */
package unnamed;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import androidx.media3.exoplayer.trackselection.TrackSelector;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.io.IOException;

public final class PeriodCachingMediaSource extends BaseMediaSource {
    public final Renderer[] renderers;
    public final TransferListener2 mediaFactory;
    public final MessageDispatcher2 playbackHandler;
    public final TrackSelector trackSelector;
    public final TrackParamsHolder timelineHolder;
    public final Loader loader;
    public final MessageDispatcher2 releaseHandler;
    public final MediaSourceHolder mediaSourceHolder;
    /**
     * Set when prepareInternal first runs and cleared only by a full releaseSource, so preparation
     * happens once per full release.
     */
    public boolean sourcePrepared;
    public boolean sourceFailed;
    public boolean pendingReset;
    /**
     * reuseSource true with pendingReset false makes releaseSource keep the timeline and prepared
     * state, resetting only the track parameters.
     */
    public boolean reuseSource;
    public boolean inProgress;
    /**
     * The latest timeline from the wrapped source; onStartSource re-delivers it through
     * onSourcePrepared instead of preparing again, and a full release clears it.
     */
    public Timeline pendingManifest;
    /**
     * A (period, MediaPeriodId) pair recorded when a cached period is handed over after the source
     * is enabled; resolvePeriod matches requests against its id.
     */
    public Pair lastPeriod;
    /**
     * A (period, PeriodKey) pair for the period created while the source was not enabled; at most
     * one is held, because createPeriod releases the old one first.
     */
    public Pair currentPeriod;
    public long pendingSeekUs;

    /**
     * Equal when uid, ad group index, ad index in group and next ad group index all match. Other id
     * fields are ignored.
     */
    public static boolean equalsPeriod(final MediaPeriodId a, MediaPeriodId b) {
        return a.periodUid.equals(b.periodUid) && a.adGroupIndex == b.adGroupIndex && a.adIndexInAdGroup == b.adIndexInAdGroup && a.nextAdGroupIndex == b.nextAdGroupIndex;
    }

    public PeriodCachingMediaSource(MediaSource mediaSource, final MediaSourceHolder mediaSourceHolder, final Loader loader, final TransferListener2 mediaFactory, final Renderer[] renderers, final TrackSelector trackSelector, Looper looper) {
        super(mediaSource);
        // Both dispatchers wrap handlers on the given looper, and onStartSource asserts that it
        // runs on that looper; the track parameter holder starts at TrackParams.DEFAULT.
        this.mediaSourceHolder = mediaSourceHolder; this.loader = loader; this.mediaFactory = mediaFactory; this.renderers = renderers; this.trackSelector = trackSelector; final TrackParams defaultParams = TrackParams.DEFAULT; trackSelector.getClass(); this.timelineHolder = new TrackParamsHolder(trackSelector, defaultParams); this.playbackHandler = new MessageDispatcher2(new Handler(looper, (Handler.Callback) null)); this.releaseHandler = new MessageDispatcher2(new Handler(looper, (Handler.Callback) null)); this.pendingSeekUs = -9223372036854775807L;
    }

    @Override
    public final void onStartSource() {
        Checks.checkCondition(Looper.myLooper() == this.playbackHandler.handler.getLooper());
        // When the source is already enabled and sourceFailed is still false, reportSourceError
        // runs first, which also drops all pending playback messages.
        if (this.isSourceEnabled() && !this.sourceFailed) this.reportSourceError();
        final TrackParamsHolder holder = this.timelineHolder; final TrackParams params = this.trackParams; params.getClass();
        synchronized (holder) {
            holder.params = params;
        }
        final Timeline timeline = this.pendingManifest;
        if (timeline != null) {
            this.onSourcePrepared(timeline);
            return;
        }
        if (!this.sourcePrepared) {
            this.sourcePrepared = true;
            this.prepareInternal();
        }
    }

    @Override
    public final void onSourcePrepared(final Timeline timeline) {
        this.pendingManifest = timeline; this.refreshSourceInfo(timeline); final DispatchRunnable task = new DispatchRunnable(this, timeline, 5); this.playbackHandler.post(task);
    }

    public final void postPlaybackTask() {
        // Runs the task inline when already on the playback looper, posts it otherwise, and drops
        // it when that looper's thread has died.
        final HideBarsRunnable task = new HideBarsRunnable(5, this); final String tag = Constants.TAG; final Handler handler = this.playbackHandler.handler; final Looper looper = handler.getLooper(); if (!looper.getThread().isAlive()) return; if (looper == Looper.myLooper()) task.run(); else handler.post(task);
    }

    public final void reportSourceError() {
        // Posts an event to the listeners registered for this source only when there are any;
        // pending playback messages are then removed and sourceFailed is set either way.
        final EntryStore dispatcher = (EntryStore) this.mediaSourceHolder.listeners; final EventSet eventSet = (EventSet) dispatcher.getEventSet(this); if (eventSet != null) {
            final EventSet empty = EventSet.EMPTY; if (eventSet.hasListeners()) { final EqualsPredicate event = new EqualsPredicate(eventSet); final SubscribeTask task = new SubscribeTask(dispatcher, this, event, 0); Constants.postOrRun(dispatcher.handler, task); }
        } this.cancelPending(); this.sourceFailed = true;
    }

    public final void cancelPending() {
        this.playbackHandler.removeAll();
    }

    public final void refreshPeriod() {
        // Surfaces any source error or period preparation error, including the cached period's
        // pending connection errors once it is prepared, and posts a PeriodRunnable 100 ms later
        // when nothing is thrown. An IOException is instead sent to listeners as a load error, and
        // cancelPending then removes the queued playback messages.
        try { this.maybeThrowSourceError(); final Pair pair = this.currentPeriod; if (pair != null) { final SelectionReusingMediaPeriod period = (SelectionReusingMediaPeriod) pair.first; if (!period.prepared) period.maybeThrowPrepareError(); else { Checks.checkCondition(period.prepared); final FastFallbackConnector selection = period.cachedSelection; if (selection != null) { final ChannelIn[] channels = (ChannelIn[]) selection.pendingConnections; for (final ChannelIn channel : channels) if (channel != null) channel.maybeThrowError(); } } } final MessageDispatcher2 dispatcher = this.playbackHandler; final PeriodRunnable task = new PeriodRunnable(7, this); dispatcher.handler.postDelayed(task, 100L); } catch (IOException e) { final LoadErrorEvent errorEvent = new LoadErrorEvent(this.mediaSource.getLoadInfo(), e); final EntryStore dispatcher = (EntryStore) this.mediaSourceHolder.listeners; final EventSet eventSet = (EventSet) dispatcher.getEventSet(this); if (eventSet != null) {
            final EventSet empty = EventSet.EMPTY; if (eventSet.hasListeners()) {
                final ErrorEventBuilder builder = new ErrorEventBuilder(eventSet); final FieldSetterTask task = new FieldSetterTask(dispatcher, this, builder, errorEvent); dispatcher.handler.post(task);
            }
        } this.cancelPending(); }
    }

    @Override
    public final void releasePeriod(final PlayableSource source) {
        // Clears whichever cache slot holds this period before releasing the wrapped period, so
        // neither slot keeps a released period.
        final SelectionReusingMediaPeriod period = (SelectionReusingMediaPeriod) source; final Pair pair = this.currentPeriod; if (pair != null && period == pair.first) this.currentPeriod = null; else { final Pair pair2 = this.lastPeriod; if (pair2 != null && period == pair2.first) this.lastPeriod = null; } this.mediaSource.releasePeriod(period.wrappedPeriod);
    }

    @Override
    public final SelectionReusingMediaPeriod createPeriod(final MediaPeriodId mediaPeriodId, final Clock allocator, final long startPosition) {
        // Example: if currentPeriod holds the key (id A, start 0) and the call asks for A at 0,
        // the cached period is returned; with the source enabled, the slot empties and lastPeriod
        // becomes (period, A). A different key first releases the cached wrapped period, and a new
        // period is cached only while the source is not enabled.
        final PeriodKey key = new PeriodKey(mediaPeriodId, startPosition); final Pair pair = this.currentPeriod; if (pair != null && key.equals(pair.second)) { final Pair pair2 = this.currentPeriod; pair2.getClass(); final SelectionReusingMediaPeriod cached = (SelectionReusingMediaPeriod) pair2.first; if (this.isSourceEnabled()) { this.currentPeriod = null; this.lastPeriod = new Pair<>(cached, mediaPeriodId); } return cached; } final Pair pair3 = this.currentPeriod; final MediaSource source = this.mediaSource; if (pair3 != null) {
            source.releasePeriod(((SelectionReusingMediaPeriod) pair3.first).wrappedPeriod); this.currentPeriod = null;
        } final SelectionReusingMediaPeriod created = new SelectionReusingMediaPeriod(source.createPeriod(mediaPeriodId, allocator, startPosition)); if (!this.isSourceEnabled()) this.currentPeriod = new Pair<>(created, key); return created;
    }

    @Override
    public final MediaPeriodId resolvePeriod(final MediaPeriodId mediaPeriodId) {
        if (this.lastPeriod != null) {
            // Matches by equalsPeriod, so ids that differ only in fields it ignores still match,
            // and returns the id stored at handover rather than the requested one.
            this.lastPeriod.getClass(); if (equalsPeriod(mediaPeriodId, (MediaPeriodId) this.lastPeriod.second)) { final Pair pair = this.lastPeriod; pair.getClass(); return (MediaPeriodId) pair.second; }
        } return mediaPeriodId;
    }

    @Override
    public final void releaseSource() {
        // Does nothing while the source is enabled. Without reuse, or with a pending reset, the
        // timeline and prepared flag are dropped and the wrapped source is released. Otherwise
        // only the track parameters go back to DEFAULT, so the next start replays the kept
        // timeline.
        if (this.isSourceEnabled()) return; this.sourceFailed = false; if (!this.reuseSource || this.pendingReset) {
            this.pendingManifest = null;
            this.sourcePrepared = false; super.releaseSource();
        } else {
            final TrackParams d = TrackParams.DEFAULT; this.trackParams = d; final TrackParamsHolder holder = this.timelineHolder; d.getClass();
            synchronized (holder) {
                holder.params = d;
            }
        }
    }
}
