/*
 * Immutable holder pairing a Timeline with integer flags and a timestampUs value.
 */
package unnamed;

public final class TimedSample {
  public final Timeline sample;
  public final int flags;
  public final long timestampUs;
   public TimedSample(Timeline sample, int flags, long timestampUs) {
    this.sample = sample;
    this.flags = flags;
    this.timestampUs = timestampUs;
  }
}
