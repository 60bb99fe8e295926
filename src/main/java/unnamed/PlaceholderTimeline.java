/*
 * Gives a player a timeline before the real one is known: one window and one period, both marked
 * placeholder and both with unset times. Whatever index is asked for, the same window and period
 * come back, and only the shared MaskedTimeline placeholder uid maps to period 0.
 */
package unnamed;

import androidx.media3.common.Timeline.Period;

import androidx.media3.common.MediaItem;

/**
 * Stands in for a timeline not known yet: one dynamic, unseekable placeholder window holding one
 * placeholder period of unknown duration.
 */
public final class PlaceholderTimeline extends Timeline {
    /**
     * The value of media3's C.TIME_UNSET, Long.MIN_VALUE + 1, which stands for an unknown time.
     */
    private static final long TIME_UNSET = -9223372036854775807L;
    public final MediaItem mediaItem;

    public PlaceholderTimeline(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        window.setWindow(TimelineWindow.PLACEHOLDER_ID, mediaItem, null, TIME_UNSET, TIME_UNSET, TIME_UNSET, false, true,
                null, 0, TIME_UNSET, 0, 0, 0);
        // Set after setWindow so the flag holds on the window handed back.
        window.isPlaceholder = true;
        return window;
    }

    @Override
    public int getWindowCount() {
        return 1;
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        // With setIds false the id and uid stay null. With true they are 0 and the shared
        // placeholder uid.
        period.set(setIds ? 0 : null, setIds ? MaskedTimeline.PLACEHOLDER_PERIOD_UID : null, 0, TIME_UNSET, 0);
        period.isPlaceholder = true;
        return period;
    }

    @Override
    public int getPeriodCount() {
        return 1;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        // The comparison is by identity: an equal but distinct uid object gives -1.
        return uid == MaskedTimeline.PLACEHOLDER_PERIOD_UID ? 0 : -1;
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return MaskedTimeline.PLACEHOLDER_PERIOD_UID;
    }
}
