/*
 * Estimates how many system microseconds pass per media microsecond, as an exponential moving
 * average clamped to the range 0 to 1/maxSpeed. update divides the system time elapsed since the
 * previous call by the media time elapsed and blends the clamped result in with weight 0.2. The
 * first call after construction or reset, and any call repeating the previous media time, uses the
 * range's upper bound instead.
 */
package unnamed;

import android.util.Range;

public final class TimestampSmoother {

    private static final double AVERAGING_FACTOR = 0.8f;
    private static final double EXCESS_FACTOR = 0.2f;

    public Range speedRange;
    public double smoothedSpeed;

    public long lastMediaTimeUs;
    public long lastSystemTimeUs;

    public TimestampSmoother() {
        speedRange = new Range<>(0.0, 1.0);
        smoothedSpeed = ((Double) speedRange.getUpper());
        // Long.MIN_VALUE + 1 marks that there is no previous sample; update rejects it as an
        // input.
        lastMediaTimeUs = -9223372036854775807L;
        lastSystemTimeUs = -9223372036854775807L;
    }

    public final void update(long mediaTimeUs, long systemTimeUs) {
        AppUtils2.checkState(mediaTimeUs != -9223372036854775807L);
        AppUtils2.checkState(systemTimeUs != -9223372036854775807L);
        double rawSpeed;
        if (lastMediaTimeUs == -9223372036854775807L
                || lastSystemTimeUs == -9223372036854775807L
                || mediaTimeUs == lastMediaTimeUs) {
            rawSpeed = ((Double) speedRange.getUpper());
        } else {
            // For example, after setMaxSpeed(2) the range is 0 to 0.5; a raw 0.4 taken from 0.5
            // gives 0.5*0.8 + 0.4*0.2 = 0.48.
            rawSpeed = (double) (systemTimeUs - lastSystemTimeUs) / (double) (mediaTimeUs - lastMediaTimeUs);
        }
        double clampedSpeed = (Double) speedRange.clamp(rawSpeed);
        smoothedSpeed = smoothedSpeed * AVERAGING_FACTOR + clampedSpeed * EXCESS_FACTOR;
        lastMediaTimeUs = mediaTimeUs;
        lastSystemTimeUs = systemTimeUs;
    }

    public final void reset() {
        smoothedSpeed = ((Double) speedRange.getUpper());
        lastMediaTimeUs = -9223372036854775807L;
        lastSystemTimeUs = -9223372036854775807L;
    }

    public final void setMaxSpeed(float maxSpeed) {
        AppUtils2.checkState(maxSpeed > 0.0f);
        // A maxSpeed of 4 gives an upper bound of 0.25; reset then starts the average again at
        // that bound.
        Range newSpeedRange = new Range<>(0.0, 1.0 / maxSpeed);
        speedRange = newSpeedRange;
        reset();
    }
}
