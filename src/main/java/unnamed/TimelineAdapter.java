/*
 * Turns a source's single media item into a Timeline with exactly one window and one period. The
 * constructor copies the source's item, flags and duration once, converting milliseconds to
 * microseconds. getWindow and getPeriod then fill the caller's objects from those fields, and
 * PERIOD_UID links the window, the period and uid lookups.
 */
package unnamed;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaItem.LiveConfiguration;
import androidx.media3.common.Timeline.Period;

public final class TimelineAdapter extends Timeline {

  /**
   * getIndexOfPeriod matches this by identity, so only this exact object maps to index 0 and any
   * other object gives -1.
   */
  public static final Object PERIOD_UID = new Object();

  public final MediaItem mediaItem;
  public final boolean isSeekable;
  public final boolean isDynamic;
  public final LiveConfiguration liveConfiguration;
  public final long durationUs;

  public TimelineAdapter(IntTarget timeline) {
    mediaItem = timeline.getMediaItem();
    isSeekable = timeline.isSeekable();
    isDynamic = timeline.isDynamic();
    // Only the presence of a live configuration is kept; the value is always
    // LiveConfiguration.UNSET, never the source's own settings.
    liveConfiguration = timeline.hasLiveConfiguration() ? LiveConfiguration.UNSET : null;
    // Converted once here; getPeriod and getWindow both report this same microsecond duration.
    durationUs = Constants.msToUs(timeline.getDurationMs());
  }

  @Override
  public int getWindowCount() {
    return 1;
  }

  @Override
  public int getPeriodCount() {
    return 1;
  }

  @Override
  public int getIndexOfPeriod(Object uid) {
    return PERIOD_UID == uid ? 0 : -1;
  }

  @Override
  public Period getPeriod(int periodIndex, Period period, boolean setIds) {
    // The period always carries AdPlaybackState.NONE. periodIndex and setIds are not consulted,
    // since the single period has fixed ids.
    AdPlaybackState adPlaybackState = AdPlaybackState.NONE;
    period.set(
        /* id= */ PERIOD_UID,
        /* uid= */ PERIOD_UID,
        /* windowIndex= */ 0,
        durationUs,
        /* positionInWindowUs= */ 0,
        adPlaybackState,
        false);
    period.isPlaceholder = false;
    return period;
  }

  @Override
  public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
    // The window starts at position 0 and both period indexes are 0, so the window covers exactly
    // the single period from its start.
    window.setWindow(
        /* uid= */ PERIOD_UID,
        mediaItem,
        /* manifest= */ null,
        /* presentationStartTimeMs= */ -9223372036854775807L,
        /* windowStartTimeMs= */ -9223372036854775807L,
        /* elapsedRealtimeEpochOffsetMs= */ -9223372036854775807L,
        isSeekable,
        isDynamic,
        liveConfiguration,
        /* defaultPositionUs= */ 0,
        durationUs,
        /* firstPeriodIndex= */ 0,
        /* lastPeriodIndex= */ 0,
        /* positionInFirstPeriodUs= */ 0);
    window.isPlaceholder = false;
    return window;
  }

  @Override
  public Object getUidOfPeriod(int periodIndex) {
    return PERIOD_UID;
  }
}
