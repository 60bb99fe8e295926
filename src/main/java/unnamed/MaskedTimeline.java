package unnamed;

import androidx.media3.common.Timeline.Period;

import java.util.Objects;

/**
 * Forwards to a timeline, but reports the window uid {@code windowUid} as
 * TimelineWindow.PLACEHOLDER_ID and the period uid {@code periodUid} as PLACEHOLDER_PERIOD_UID, so
 * ids handed out against a placeholder keep resolving after the real timeline arrives.
 */
public final class MaskedTimeline extends ForwardingTimeline {
    public static final Object PLACEHOLDER_PERIOD_UID = new Object();

    public final Object windowUid;
    public final Object periodUid;

    public MaskedTimeline(Timeline timeline, Object windowUid, Object periodUid) {
        super(timeline);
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
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        timeline.getPeriod(periodIndex, period, setIds);
        if (setIds && Objects.equals(period.uid, periodUid)) {
            period.uid = PLACEHOLDER_PERIOD_UID;
        }
        return period;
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
}
