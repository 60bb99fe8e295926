/*
 * Has zero windows and zero periods, so each index-based lookup throws IndexOutOfBoundsException
 * and getIndexOfPeriod returns -1 for any uid.
 */
package unnamed;

import androidx.media3.common.Timeline.Period;

/** A timeline with no windows and no periods; see {@link Timeline#EMPTY}. */
public final class EmptyTimeline extends Timeline {

  @Override
  public int getWindowCount() {
    return 0;
  }

  @Override
  public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
    // No index is valid when the count is 0, so even index 0 is rejected.
    throw new IndexOutOfBoundsException();
  }

  @Override
  public int getPeriodCount() {
    return 0;
  }

  @Override
  public Period getPeriod(int periodIndex, Period period, boolean setIds) {
    throw new IndexOutOfBoundsException();
  }

  @Override
  public int getIndexOfPeriod(Object uid) {
    return -1;
  }

  @Override
  public Object getUidOfPeriod(int periodIndex) {
    throw new IndexOutOfBoundsException();
  }
}
