/*
 * Abstract Comparable base holding shared time constants: a first index of 0, Long.MAX_VALUE as
 * the end-of-source time, and a large negative invalid-offset value.
 */
package unnamed;

public abstract class TimeConstants implements Comparable {

  public static final int FIRST_INDEX = 0;

  public static final long END_OF_SOURCE_TIME = Long.MAX_VALUE;

  public static final long INVALID_TIME_OFFSET = -9223372036854775805L;
}
