/*
 * Immutable holder of a single long start time.
 */
package unnamed;

public final class TimeSpan {
   public final long startTimeUs;


   public TimeSpan(long startTimeUs, long endTimeUs) {
      this.startTimeUs = startTimeUs;
   }
}
