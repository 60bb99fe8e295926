/*
 * Wraps a child media source so that a timeline and periods exist before the child reports its
 * real timeline. Until the first timeline arrives, createPeriod keeps the new period as pending
 * and starts preparation. When the first non-empty timeline arrives, the window's default
 * position, or the pending period's own start, becomes the pending period's seek position. The
 * period is then created against the new timeline. timelineState masks placeholder uids so ids
 * handed out earlier stay valid, and maskPeriodId maps the real uid back to the placeholder for
 * callers.
 */
package unnamed;

import androidx.media3.common.Timeline.Period;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import androidx.media3.common.util.Clock;
import androidx.media3.common.MediaItem;
import android.util.Pair;

public final class InitialSeekMediaSource extends WrappingMediaSource {

    /**
     * True only when placeholders are allowed and the child has a single window; then preparation
     * waits until a period is requested.
     */
    public final boolean placeholderEnabled;
    public final Period period;
    public final TimelineWindow window;
    /**
     * Set once a real timeline is in timelineState; after that, new timelines keep the existing
     * window and period uids.
     */
    public boolean hasRealTimeline;
    public MaskedTimeline timelineState;
    /**
     * Set by the first timeline callback and reset on release, so it tells whether periods can be
     * created at once.
     */
    public boolean hasTimeline;
    public boolean prepareRequested;
    /**
     * A period created before any timeline arrived, whose creation in the child is deferred.
     */
    public MediaPeriodWrapper pendingPeriod;

    public InitialSeekMediaSource(MediaSource mediaSource, boolean allowPlaceholder) {
        super(mediaSource);
        placeholderEnabled = allowPlaceholder && mediaSource.isSingleWindow();
        window = new TimelineWindow();
        period = new Period();
        // An initial timeline from the child is used as is; otherwise a placeholder timeline for
        // the media item is masked with the placeholder uids.
        Timeline timeline = mediaSource.getInitialTimeline();
        if (timeline != null) {
            timelineState = new MaskedTimeline(timeline, null, null);
            hasRealTimeline = true;
        } else {
            MediaItem mediaItem = mediaSource.getMediaItem();
            timelineState = new MaskedTimeline(new PlaceholderTimeline(mediaItem), TimelineWindow.PLACEHOLDER_ID,
                    MaskedTimeline.PLACEHOLDER_PERIOD_UID);
        }
    }

    @Override
    public final void onSourceTimelineChanged(Timeline timeline) {
        MediaPeriodId periodIdToCreate = null;
        // Later timelines keep the established uids and only re-clamp the pending period's seek to
        // the new durations.
        if (hasTimeline) {
            timelineState =
                    new MaskedTimeline(timeline, timelineState.windowUid, timelineState.periodUid);
            if (pendingPeriod != null) {
                updateInitialSeekPosition(pendingPeriod.pendingSeekUs);
            }
        } else if (timeline.isEmpty()) {
            // An empty timeline has no window to seek in, so only the uids are carried over, or
            // the placeholders kept.
            timelineState =
                    hasRealTimeline
                            ? new MaskedTimeline(timeline, timelineState.windowUid, timelineState.periodUid)
                            : new MaskedTimeline(timeline, TimelineWindow.PLACEHOLDER_ID,
                                    MaskedTimeline.PLACEHOLDER_PERIOD_UID);
        } else {
            // Set the new initial seek position.
            timeline.getWindow(/* windowIndex= */ 0, window);
            // Window 0's presentationStartTimeMs is used as the default position passed to
            // getPeriodPosition.
            long defaultPositionMs =
                    window.presentationStartTimeMs;


            Object windowUid = window.uid;

            if (pendingPeriod != null) {
                MediaPeriodWrapper pendingPeriod = this.pendingPeriod;
                long pendingPeriodMs = pendingPeriod.startPositionUs;
                // Use the pending period's start position unless it equals the previous window's default.
                this.timelineState.getPeriodByUid(pendingPeriod.mediaSource.periodUid, period);
                // The period's start plus its offset in the window gives a window position.
                // Example: start 2000000 and offset 500000 give 2500000, which replaces the
                // default unless it equals the previous window's presentationStartTimeMs.
                long positionInWindowUs = period.positionInWindowUs;
                long newStartPositionUs = pendingPeriodMs + positionInWindowUs;
                this.timelineState.getWindow(0, window, 0L);
                if (newStartPositionUs != window.presentationStartTimeMs) {
                    defaultPositionMs = newStartPositionUs;
                }
            }

            // Update the period info with the new timeline.
            Pair<Object, Long> periodIndexAndPeriodPositionUs = timeline.getPeriodPosition(
                    window, period, /* windowIndex= */ 0, /* windowPositionUs= */ defaultPositionMs);
            Object timeLineperiodUid = periodIndexAndPeriodPositionUs.first;
            long timelineStartPositionUs = periodIndexAndPeriodPositionUs.second;
            // With an earlier real timeline its uids are kept; otherwise this timeline's window
            // uid and the period uid at the start position are adopted.
            timelineState = hasRealTimeline ?
                    new MaskedTimeline(timeline, timelineState.windowUid, timelineState.periodUid)
                    : new MaskedTimeline(timeline, windowUid, timeLineperiodUid);

            if (pendingPeriod != null) {
                // The pending period is created only when its uid is found in the new timeline; a
                // placeholder uid is swapped for the masked real one.
                boolean seekBeyondDuration = updateInitialSeekPosition(timelineStartPositionUs);
                if (seekBeyondDuration) {
                    MediaPeriodId pendingPeriodId = pendingPeriod.mediaSource;

                    Object periodUidInTimeline =
                            timelineState.periodUid != null
                                    && pendingPeriodId.periodUid.equals(MaskedTimeline.PLACEHOLDER_PERIOD_UID)
                                    ? timelineState.periodUid
                                    : pendingPeriodId.periodUid;
                    periodIdToCreate = pendingPeriodId.copyWithPeriodUid(periodUidInTimeline);
                }
            }
        }
        // Set after every timeline, so later callbacks take the first branch.
        hasRealTimeline = true;
        hasTimeline = true;
        refreshSourceInfo(timelineState);
        // The deferred period is created only after refreshSourceInfo has published the new
        // timelineState.
        if (periodIdToCreate != null) {
            pendingPeriod.createPeriod(periodIdToCreate);
        }
    }

    @Override
    public final boolean canUpdateMediaItem(MediaItem mediaItem) {
        return childSource.canUpdateMediaItem(mediaItem);
    }

    @Override
    public final void updateMediaItem(MediaItem mediaItem) {
        if (hasRealTimeline) {
            MaskedTimeline oldTimeline = timelineState;
            Timeline newTimeline = oldTimeline.timeline;
            // An existing MediaItemTimeline is unwrapped first, so repeated updates do not nest
            // wrappers.
            if (newTimeline instanceof MediaItemTimeline) {
                newTimeline = ((MediaItemTimeline) newTimeline).timeline;
            }
            newTimeline = new MediaItemTimeline(newTimeline, mediaItem);

            timelineState = new MaskedTimeline(newTimeline, oldTimeline.windowUid, oldTimeline.periodUid);
        } else {
            timelineState =
                    new MaskedTimeline(new PlaceholderTimeline(mediaItem), TimelineWindow.PLACEHOLDER_ID,
                            MaskedTimeline.PLACEHOLDER_PERIOD_UID);
        }
        childSource.updateMediaItem(mediaItem);
    }

    @Override
    public final void prepareSourceInternal() {
        // With placeholders enabled, the child is prepared later by createPeriod instead.
        if (!placeholderEnabled) {
            prepareRequested = true;
            prepareChildSource();
        }
    }

    @Override
    public final void releaseSourceInternal() {
        hasTimeline = false;
        prepareRequested = false;
        super.releaseSourceInternal();
    }

    @Override
    public final MediaPeriodWrapper createPeriod(MediaPeriodId id, Clock allocator, long startPositionUs) {
        MediaPeriodWrapper mediaPeriod =
                new MediaPeriodWrapper(id, allocator, startPositionUs);
        // Each wrapper gets its source exactly once; the check fails if one is already set.
        Checks.checkCondition(mediaPeriod.sourceFactory == null);
        mediaPeriod.sourceFactory = childSource;
        if (hasTimeline) {
            // A period requested with the placeholder uid is mapped to the real uid once that uid
            // is known.
            Object periodUidInTimeline =
                    timelineState.periodUid != null && id.periodUid.equals(MaskedTimeline.PLACEHOLDER_PERIOD_UID)
                            ? timelineState.periodUid
                            : id.periodUid;
            mediaPeriod.createPeriod(id.copyWithPeriodUid(periodUidInTimeline));
        } else {
            // Before a timeline, the latest period replaces any earlier pending one, and
            // prepareRequested makes the child prepare at most once.
            pendingPeriod = mediaPeriod;
            if (!prepareRequested) {
                prepareRequested = true;
                prepareChildSource();
            }
        }
        return mediaPeriod;
    }

    @Override
    public final void releasePeriod(PlayableSource mediaPeriod) {
        MediaPeriodWrapper mediaPeriodWrapper = (MediaPeriodWrapper) mediaPeriod;
        // A wrapper whose child period was never created has nothing to release in the child.
        if (mediaPeriodWrapper.mediaPeriod != null) {
            mediaPeriodWrapper.sourceFactory.releasePeriod(mediaPeriodWrapper.mediaPeriod);
        }
        if (mediaPeriod == pendingPeriod) {
            pendingPeriod = null;
        }
    }

    @Override
    public final MediaPeriodId maskPeriodId(MediaPeriodId mediaPeriodId) {
        // The inverse of the mapping in createPeriod: the masked real uid is reported as the
        // placeholder uid.
        Object periodUidInTimeline =
                timelineState.periodUid != null
                        && timelineState.periodUid.equals(mediaPeriodId.periodUid)
                        ? MaskedTimeline.PLACEHOLDER_PERIOD_UID
                        : mediaPeriodId.periodUid;
        return mediaPeriodId.copyWithPeriodUid(periodUidInTimeline);
    }

    /**
     * Sets the pending period's seek position, clamped to the period duration.
     *
     * @return True if the pending period exists in the current timeline.
     */
    public final boolean updateInitialSeekPosition(long windowOffsetInFirstPeriodUs) {
        MediaPeriodWrapper pendingPeriod = this.pendingPeriod;
        int periodIndex = timelineState.getIndexOfPeriod(pendingPeriod.mediaSource.periodUid);
        if (periodIndex == -1) {
            return false;
        }
        timelineState.getPeriod(periodIndex, period, false);
        long durationUs = period.durationUs;
        // A known duration clamps the seek to its last microsecond: offset 7000000 with duration
        // 5000000 becomes 4999999, and duration 0 gives 0 through max. The unset duration,
        // Long.MIN_VALUE + 1, disables clamping.
        if (durationUs != -9223372036854775807L && windowOffsetInFirstPeriodUs >= durationUs) {
            windowOffsetInFirstPeriodUs = Math.max(0, durationUs - 1);
        }
        pendingPeriod.pendingSeekUs = windowOffsetInFirstPeriodUs;
        return true;
    }
}
