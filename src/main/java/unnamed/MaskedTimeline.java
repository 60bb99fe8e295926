package unnamed;

import androidx.media3.common.Timeline.Period;

import java.util.Objects;

/**
 * Forwards to a timeline, but reports the window uid {@code windowUid} as
 * TimelineWindow.PLACEHOLDER_ID and the period uid {@code periodUid} as PLACEHOLDER_PERIOD_UID, so
 * ids handed out against a placeholder keep resolving after the real timeline arrives.
 */
public final class MaskedTimeline extends Timeline {
    public static final Object PLACEHOLDER_PERIOD_UID = new Object();

    public final Timeline timeline;
    public final Object windowUid;
    public final Object periodUid;

    public MaskedTimeline(Timeline timeline, Object windowUid, Object periodUid) {
        this.timeline = timeline;
        this.windowUid = windowUid;
        this.periodUid = periodUid;
    }

    @Override
    public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
        if (Objects.equals(window.uid, windowUid)) {
            window.uid = TimelineWindow.PLACEHOLDER_ID;
        }
        return window;
    }

    @Override
    public int getWindowCount() {
        return timeline.getWindowCount();
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        timeline.getPeriod(periodIndex, period, setIds);
        if (setIds && Objects.equals(period.uid, periodUid)) {
            period.uid = PLACEHOLDER_PERIOD_UID;
        }
        return period;
    }

    @Override
    public int getPeriodCount() {
        return timeline.getPeriodCount();
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return timeline.getIndexOfPeriod(
                PLACEHOLDER_PERIOD_UID.equals(uid) && periodUid != null ? periodUid : uid);
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        Object uid = timeline.getUidOfPeriod(periodIndex);
        return Objects.equals(uid, periodUid) ? PLACEHOLDER_PERIOD_UID : uid;
    }

    @Override
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        return timeline.getFirstWindowIndex(shuffleModeEnabled);
    }

    @Override
    public int getLastWindowIndex(boolean shuffleModeEnabled) {
        return timeline.getLastWindowIndex(shuffleModeEnabled);
    }

    @Override
    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        return timeline.getNextWindowIndex(windowIndex, repeatMode, shuffleModeEnabled);
    }

    @Override
    public int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        return timeline.getPreviousWindowIndex(windowIndex, repeatMode, shuffleModeEnabled);
    }
}
