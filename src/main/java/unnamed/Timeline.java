package unnamed;

import android.util.Pair;

import androidx.media3.common.Timeline.Period;

import java.util.Objects;

/**
 * Describes media as a list of windows, each made of a run of consecutive periods. Windows and
 * periods are indexed from zero.
 */
public abstract class Timeline {

  /**
   * Shared instance for a timeline with no windows and no periods.
   */
  public static final EmptyTimeline EMPTY = new EmptyTimeline();

  public static final String FIELD_INDEX_0;
  public static final String FIELD_INDEX_1;
  public static final String FIELD_INDEX_2;

  static {
    // Reading the field makes sure MediaUtil is initialized before the keys are built.
    Object name = MediaUtil.lock;
    // The keys are "0", "1" and "2", the indexes written in base 36.
    FIELD_INDEX_0 = Integer.toString(0, 36);
    FIELD_INDEX_1 = Integer.toString(1, 36);
    FIELD_INDEX_2 = Integer.toString(2, 36);
  }

  /** Fills {@code window} with the data of the window at {@code windowIndex}. */
  public final void getWindow(int windowIndex, TimelineWindow window) {
    // Uses no default-position projection.
    getWindow(windowIndex, window, 0);
  }

  /**
   * Fills a {@link Period} with the data of the period at the specified index.
   *
   * @param periodIndex The index of the period.
   * @param period The {@link Period} to fill.
   * @param setIds Whether the ids of the period are set.
   * @return The period data for the given index.
   */
  public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);

  /** Returns the number of periods in the timeline. */
  public abstract int getPeriodCount();

  /**
   * Converts a period index to the corresponding unique ID of the period.
   *
   * @param periodIndex The period index to convert to the corresponding ID.
   * @return The ID of the period.
   */
  public abstract Object getUidOfPeriod(int periodIndex);

  /**
   * Returns the index of the period identified by its unique {@code uid}.
   *
   * @param uid A unique identifier for a period.
   * @return The index of the period.
   */
  public abstract int getIndexOfPeriod(Object uid);

  /**
   * Returns the index of the period after {@code periodIndex}. At the last period of a window this
   * is the first period of the next window.
   *
   * @param periodIndex The index of the period.
   * @param period A scratch {@link Period} instance.
   * @param window A scratch {@link TimelineWindow} instance.
   * @param repeatMode The repeat mode, as taken by {@link #getNextWindowIndex}.
   * @param shuffleModeEnabled Whether shuffling mode is enabled.
   * @return The index of the next period, or -1 if there is no next window.
   */
  public final int getNextPeriodIndex(
      int periodIndex,
      Period period,
      TimelineWindow window,
      int repeatMode,
      boolean shuffleModeEnabled) {
    // Only the last period of a window jumps to another window. Any other period moves to
    // periodIndex + 1 in the same window.
    int windowIndex = getPeriod(periodIndex, period, false).windowIndex;
    if (getWindow(windowIndex, window, 0).lastPeriodIndex == periodIndex) {
      int nextWindowIndex = getNextWindowIndex(windowIndex, repeatMode, shuffleModeEnabled);
      if (nextWindowIndex == -1) {
        return -1;
      }
      return getWindow(nextWindowIndex, window, 0).firstPeriodIndex;
    }
    return periodIndex + 1;
  }

  /** Returns the index of the first window, or -1 if the timeline is empty. */
  public int getFirstWindowIndex(boolean shuffleModeEnabled) {
    // Ignores shuffle mode. Subclasses with a shuffle order override this together with
    // getLastWindowIndex.
    return isEmpty() ? -1 : 0;
  }

  /**
   * Returns the index of the window after the window at index {@code windowIndex} depending on the
   * {@code repeatMode} and whether shuffling is enabled.
   *
   * @param windowIndex Index of a window in the timeline.
   * @param repeatMode 0 to stop after the last window, 1 to stay on the same window, 2 to go back
   *     to the first window after the last one.
   * @param shuffleModeEnabled Whether shuffling is enabled.
   * @return The index of the next window, or -1 if the {@code windowIndex} is the last window in
   *     the timeline for the given {@code repeatMode} and {@code shuffleModeEnabled}.
   */
  public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
    switch (repeatMode) {
      case 0:
        // Mode 0 ends at the last window and returns -1 there.
        return windowIndex == getLastWindowIndex(shuffleModeEnabled)
            ? -1
            : windowIndex + 1;
      case 1:
        // Mode 1 never returns -1, even at the last window.
        return windowIndex;
      case 2:
        // Mode 2 wraps from the last window to the first, so it returns -1 only when the timeline
        // is empty.
        return windowIndex == getLastWindowIndex(shuffleModeEnabled)
            ? getFirstWindowIndex(shuffleModeEnabled)
            : windowIndex + 1;
      default:
        // Any other mode calls Failures.fail(), which throws.
        Failures.fail();
        return 0;
    }
  }

  /** Returns the index of the last window, or -1 if the timeline is empty. */
  public int getLastWindowIndex(boolean shuffleModeEnabled) {
    return isEmpty() ? -1 : getWindowCount() - 1;
  }

  /**
   * Returns the index of the window before the window at index {@code windowIndex} depending on the
   * {@code repeatMode} and whether shuffling is enabled.
   *
   * @param windowIndex The index of a window in the timeline.
   * @param repeatMode 0 to stop at the first window, 1 to stay on the same window, 2 to go to the
   *     last window before the first one.
   * @param shuffleModeEnabled Whether shuffling is enabled.
   * @return The index of the previous window, or -1 if the {@code windowIndex} is the first window
   *     in the timeline for the given {@code repeatMode} and {@code shuffleModeEnabled}.
   */
  public int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
    switch (repeatMode) {
      case 0:
        return windowIndex == getFirstWindowIndex(shuffleModeEnabled)
            ? -1
            : windowIndex - 1;
      case 1:
        return windowIndex;
      case 2:
        return windowIndex == getFirstWindowIndex(shuffleModeEnabled)
            ? getLastWindowIndex(shuffleModeEnabled)
            : windowIndex - 1;
      default:
        Failures.fail();
        return 0;
    }
  }

  /** Returns whether the timeline has no windows. */
  public final boolean isEmpty() {
    return getWindowCount() == 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Timeline)) {
      return false;
    }
    Timeline other = (Timeline) o;
    // Cheap count check before comparing every window and period.
    if (other.getWindowCount() != getWindowCount() || other.getPeriodCount() != getPeriodCount()) {
      return false;
    }
    // Scratch instances are reused for every index, so nothing is allocated inside the loops.
    TimelineWindow window = new TimelineWindow();
    Period period = new Period();
    TimelineWindow otherWindow = new TimelineWindow();
    Period otherPeriod = new Period();
    for (int i = 0; i < getWindowCount(); i++) {
      if (!getWindow(i, window, 0).equals(other.getWindow(i, otherWindow, 0))) {
        return false;
      }
    }
    for (int i = 0; i < getPeriodCount(); i++) {
      if (!getPeriod(i, period, true).equals(other.getPeriod(i, otherPeriod, true))) {
        return false;
      }
    }
    // After the contents match, the shuffled play order must also match, walked from first to last
    // in mode 0.
    int windowIndex = getFirstWindowIndex(true);
    if (windowIndex != other.getFirstWindowIndex(true)) {
      return false;
    }
    int lastWindowIndex = getLastWindowIndex(true);
    if (lastWindowIndex != other.getLastWindowIndex(true)) {
      return false;
    }
    // Stops at the last window, so mode 0 never yields -1 inside this loop.
    while (windowIndex != lastWindowIndex) {
      int nextWindowIndex = getNextWindowIndex(windowIndex, 0, true);
      if (nextWindowIndex != other.getNextWindowIndex(windowIndex, 0, true)) {
        return false;
      }
      windowIndex = nextWindowIndex;
    }
    return true;
  }

  @Override
  public int hashCode() {
    TimelineWindow window = new TimelineWindow();
    Period period = new Period();
    // Mixes the same things equals compares: counts, each window, each period with ids, then
    // shuffled order. For an empty timeline: 7*31+0 = 217, 217*31+0 = 6727, and the order loop is
    // skipped.
    int result = 7;
    result = 31 * result + getWindowCount();
    for (int i = 0; i < getWindowCount(); i++) {
      result = 31 * result + getWindow(i, window, 0).hashCode();
    }
    result = 31 * result + getPeriodCount();
    for (int i = 0; i < getPeriodCount(); i++) {
      result = 31 * result + getPeriod(i, period, true).hashCode();
    }
    int windowIndex = getFirstWindowIndex(true);
    // Ends once mode 0 returns -1 after the last window, or at once when the first index is -1.
    while (windowIndex != -1) {
      result = 31 * result + windowIndex;
      windowIndex = getNextWindowIndex(windowIndex, 0, true);
    }
    return result;
  }


  /**
   * Converts (windowIndex, windowPositionUs) to the corresponding (periodUid,
   * periodPositionUs).
   *
   * @param window A {@link TimelineWindow} that may be overwritten.
   * @param period A {@link Period} that may be overwritten.
   * @param windowIndex The window index.
   * @param windowPositionUs The window time, or -9223372036854775807 to use the window's default
   *     start position.
   * @return The corresponding (periodUid, periodPositionUs), never null.
   */
  public final Pair getPeriodPosition(
      TimelineWindow window, Period period, int windowIndex, long windowPositionUs) {
    // With zero projection, a window with no default position gives null here. That throws
    // NullPointerException instead of returning null.
    Pair pair = getPeriodPositionUs(window, period, windowIndex, windowPositionUs, 0);
    Objects.requireNonNull(pair);
    return pair;
  }

  /**
   * Converts (windowIndex, windowPositionUs) to the corresponding (periodUid,
   * periodPositionUs).
   *
   * @param window A {@link TimelineWindow} that may be overwritten.
   * @param period A {@link Period} that may be overwritten.
   * @param windowIndex The window index.
   * @param windowPositionUs The window time, or -9223372036854775807 to use the window's default
   *     start position.
   * @param defaultPositionProjectionUs A duration into the future that the chosen default start
   *     position should be projected.
   * @return The corresponding (periodUid, periodPositionUs), or null if {@code windowPositionUs}
   *     and the window's default start position are both unset.
   */
  public final Pair getPeriodPositionUs(
      TimelineWindow window,
      Period period,
      int windowIndex,
      long windowPositionUs,
      long defaultPositionProjectionUs) {
    // Validates the index before getWindow fills the scratch window.
    AppUtils2.checkElementIndex(windowIndex, getWindowCount());
    getWindow(windowIndex, window, defaultPositionProjectionUs);
    // -9223372036854775807 is Long.MIN_VALUE + 1 and marks an unset time.
    if (windowPositionUs == -9223372036854775807L) {
      windowPositionUs = window.defaultPositionUs;
      if (windowPositionUs == -9223372036854775807L) {
        return null;
      }
    }
    int periodIndex = window.firstPeriodIndex;
    // Ids are skipped while scanning. Only the chosen period needs them.
    getPeriod(periodIndex, period, false);
    // Move on while the next period of the window still starts at or before the position.
    while (periodIndex < window.lastPeriodIndex
        && period.positionInWindowUs != windowPositionUs
        && getPeriod(periodIndex + 1, period, false).positionInWindowUs <= windowPositionUs) {
      periodIndex++;
    }
    // Refills with ids. It is needed because the loop's last check may have left period holding
    // periodIndex + 1.
    getPeriod(periodIndex, period, true);
    // Example: position 10,000,000, period starting at 4,000,000 with duration 5,000,000.
    // 6,000,000 is clamped to 4,999,999, then negatives are raised to 0.
    long periodPositionUs = windowPositionUs - period.positionInWindowUs;
    // An unset duration leaves the upper end unclamped.
    if (period.durationUs != -9223372036854775807L) {
      periodPositionUs = Math.min(periodPositionUs, period.durationUs - 1);
    }
    periodPositionUs = Math.max(0, periodPositionUs);
    Object periodUid = period.uid;
    Objects.requireNonNull(periodUid);
    return Pair.create(periodUid, periodPositionUs);
  }

  /**
   * Fills {@code period} with the data of the period identified by {@code periodUid}.
   */
  public Period getPeriodByUid(Object periodUid, Period period) {
    return getPeriod(getIndexOfPeriod(periodUid), period, true);
  }

  /**
   * Returns a {@link TimelineWindow} with data for the window at the specified index.
   *
   * @param windowIndex The index of the window.
   * @param window The {@link TimelineWindow} to populate.
   * @param defaultPositionProjectionUs A duration into the future that the populated window's
   *     default start position should be projected.
   * @return The populated {@link TimelineWindow}.
   */
  public abstract TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs);

  /** Returns the number of windows in the timeline. */
  public abstract int getWindowCount();

}
