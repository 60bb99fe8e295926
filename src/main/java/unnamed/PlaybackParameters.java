/*
 * Immutable pair of speed and pitch with a precomputed speed-scaled value, value equality and a
 * formatted toString. withSpeed returns a new instance that keeps the current pitch.
 */
package unnamed;

import androidx.media3.common.util.Assertions;

import java.util.Locale;

public final class PlaybackParameters {

  /**
   * The keys are the base-36 strings of 0 and 1, which are "0" and "1".
   */
  public static final String FIELD_SPEED = Integer.toString(0, 36);
  public static final String FIELD_PITCH = Integer.toString(1, 36);

  public static final PlaybackParameters DEFAULT = new PlaybackParameters(/* speed= */ 1.0f, /* pitch= */ 1.0f);

  public final float speed;

  public final float pitch;

  public final int scaledUsPerMs;

  public PlaybackParameters(float speed, float pitch) {
    // Both values must be strictly positive. NaN is rejected as well, because NaN > 0 is false.
    Assertions.checkArgument(speed > 0);
    Assertions.checkArgument(pitch > 0);
    this.speed = speed;
    this.pitch = pitch;
    // Speed times 1000, rounded. For example, speed 1.5 gives 1500 and speed 0.0004 gives 0.
    scaledUsPerMs = Math.round(speed * 1000f);
  }

  public PlaybackParameters withSpeed(float updatedSpeed) {
    return new PlaybackParameters(updatedSpeed, pitch);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PlaybackParameters other = (PlaybackParameters) o;
    return speed == other.speed && pitch == other.pitch;
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Hashing the raw bit patterns keeps hashCode consistent with the == comparison in equals for
    // the positive values allowed here.
    result = 31 * result + Float.floatToRawIntBits(speed);
    result = 31 * result + Float.floatToRawIntBits(pitch);
    return result;
  }

  @Override
  public String toString() {
    return String.format(Locale.US, "PlaybackParameters(speed=%.2f, pitch=%.2f)", speed, pitch);
  }
}
