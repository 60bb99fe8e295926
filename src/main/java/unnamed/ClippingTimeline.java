package unnamed;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.Timeline.Period;
import androidx.media3.exoplayer.source.ClippingMediaSource.IllegalClippingException;

/**
 * A timeline that exposes a clipped range of the single window of another timeline.
 *
 * <p>The value -9223372036854775807L marks an unset time.
 */
public final class ClippingTimeline extends ForwardingTimeline {

  public final long startUs;
  public final long endUs;
  public final long durationUs;
  public final boolean isDynamic;

  /**
   * Creates a clipping timeline wrapping the specified timeline.
   *
   * @param timeline The timeline to clip.
   * @param startPositionUs The start position to which the timeline is clipped, in microseconds.
   * @param endPositionUs The end position to which the timeline is clipped, in microseconds, or
   *     {@link Long#MIN_VALUE} to end with the end of the source.
   * @param allowDynamicClippingUpdates Whether clipping at a non-zero start is allowed for a
   *     window that is neither a placeholder nor seekable.
   * @throws IllegalClippingException if the end lies before the start, the timeline does not have
   *     exactly one period, or an unseekable window would be clipped at a non-zero start.
   */
  public ClippingTimeline(
      Timeline timeline,
      long startPositionUs,
      long endPositionUs,
      boolean allowDynamicClippingUpdates)
      throws IllegalClippingException {
    super(timeline);
    // Long.MIN_VALUE means "end with the source", so only a real end value is checked against the
    // start. A start of 5 with an end of 3 fails with reason 2.
    if (endPositionUs != Long.MIN_VALUE && endPositionUs < startPositionUs) {
      throw new IllegalClippingException(2, startPositionUs, endPositionUs);
    }
    final int periodCount = timeline.getPeriodCount();
    if (periodCount != 1) {
      throw new IllegalClippingException(0);
    }
    TimelineWindow window = timeline.getWindow(0, new TimelineWindow(), 0L);
    // A negative start is treated as 0, so the non-zero-start check below sees the clamped value.
    long checkedStartUs = Math.max(0, startPositionUs);
    if (!allowDynamicClippingUpdates && !window.isPlaceholder && checkedStartUs != 0
        && !window.isSeekable) {
      throw new IllegalClippingException(1);
    }
    // The end-of-source marker resolves to the window duration, which may itself be unset.
    long checkedEndUs = endPositionUs == Long.MIN_VALUE ? window.windowDurationUs
        : Math.max(0, endPositionUs);

    long windowDurationUs = window.windowDurationUs;
    // Clamping only happens when the duration is known. For a 10 s window, an end of 12 s becomes
    // 10 s, and a start of 11 s then becomes 10 s, giving a zero duration.
    if (windowDurationUs != -9223372036854775807L) {
      if (checkedEndUs > windowDurationUs) {
        checkedEndUs = windowDurationUs;
      }
      if (checkedStartUs > checkedEndUs) {
        checkedStartUs = checkedEndUs;
      }
    }
    this.startUs = checkedStartUs;
    this.endUs = checkedEndUs;
    // An unset end leaves the clipped duration unset as well.
    this.durationUs = checkedEndUs == -9223372036854775807L ? -9223372036854775807L : checkedEndUs - checkedStartUs;
    // The clip stays dynamic only if it runs to the end of a dynamic window, or if that end is
    // unknown.
    this.isDynamic = window.isDynamic
        && (checkedEndUs == -9223372036854775807L
            || (windowDurationUs != -9223372036854775807L && checkedEndUs == windowDurationUs));

  }

  @Override
  public Period getPeriod(int periodIndex, Period period, boolean setIds) {
    // Index 0 is always read, whatever index is passed in, because the constructor admits only a
    // single period.
    final int targetPeriodIndex = 0;
    timeline.getPeriod(targetPeriodIndex, period, setIds);
    // Worked example: with positionInWindowUs 0 and a start of 2,000,000, the offset is
    // -2,000,000. A clipped duration of 5,000,000 then gives a period duration of 7,000,000.
    long offsetUs = period.positionInWindowUs - startUs;
    long durationUs = this.durationUs != -9223372036854775807L ? this.durationUs - offsetUs : -9223372036854775807L;
    period.set(
        period.id,
        period.uid,
        0,
        durationUs,
        offsetUs,
        AdPlaybackState.NONE,
        false);
    return period;
  }

  @Override
  public TimelineWindow getWindow(
      int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
    // The wrapped window at index 0 is always read, and then rewritten to cover only the clipped
    // range.
    final int firstPeriodIndex = 0;
    timeline.getWindow(firstPeriodIndex, window, 0L);
    // The window now begins at the clip start within the period.
    window.periodOffsetUs += startUs;
    window.windowDurationUs = durationUs;
    window.isDynamic = isDynamic;
    long startMs = window.presentationStartTimeMs;
    if (startMs != -9223372036854775807L) {
      startMs = Math.max(startMs, startUs);
      final long endUs = this.endUs;
      startMs = endUs == -9223372036854775807L ? startMs : Math.min(startMs, endUs);
      window.presentationStartTimeMs = startMs - startUs;
    }
    long startUsMs = Constants.usToMs(startUs);
    long windowStartTimeMs = window.windowStartTimeMs;
    // The start time is shifted by the clip start in milliseconds, and only when it is set.
    if (windowStartTimeMs != -9223372036854775807L) {
      window.windowStartTimeMs = windowStartTimeMs + startUsMs;
    }
    window.positionInFirstPeriodUs =
        window.positionInFirstPeriodUs != -9223372036854775807L
            ? window.positionInFirstPeriodUs + startUsMs
            : -9223372036854775807L;
    return window;
  }
  
}
