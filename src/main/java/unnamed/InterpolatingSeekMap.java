/*
 * Seek map over two parallel sorted arrays, timesUs and values, converted between by linear
 * interpolation. getTimeUs looks a position up in timesUs and returns the matching values entry
 * through msToUs, while getSeekPoints clamps the time to the duration, converts it with usToMs,
 * looks it up in values and returns one point used as both seek points.
 */
package unnamed;

import androidx.media3.extractor.SeekMap.SeekPoints;
import androidx.media3.extractor.SeekPoint;
import android.util.Pair;

public final class InterpolatingSeekMap implements ChannelOut {
    public final long durationUs;
    public final long[] timesUs;
    public final long[] values;

    public InterpolatingSeekMap(long durationUs, long[] timesUs, long[] values) {
        this.timesUs = timesUs;
        this.values = values;
        // An unset duration (Long.MIN_VALUE + 1) falls back to the last values entry through
        // msToUs, which needs values to be non-empty.
        this.durationUs = durationUs == -9223372036854775807L ? Constants.msToUs(values[values.length - 1]) : durationUs;
    }

    // Linearly interpolates between the entries of xs around x and returns (x, interpolated y),
    // or the last entry when x lies at or past it.
    public static Pair interpolate(long x, long[] xs, long[] ys) {
        int index = Constants.binarySearchFloor(xs, x, true);
        long x1 = xs[index];
        long y1 = ys[index];
        int next = index + 1;
        if (next == xs.length) {
            return Pair.create(Long.valueOf(x1), Long.valueOf(y1));
        }
        long x2 = xs[next];
        // The fraction is computed in double and the product truncated to long; with xs {0, 100},
        // ys {0, 1000} and x 25 it gives 0.25 × 1000 = 250, so (25, 250). Equal neighbours use
        // fraction 0 and yield y1.
        long y = (long) ((x2 == x1 ? 0.0 : ((double) x - x1) / (x2 - x1)) * (ys[next] - y1)) + y1;
        return Pair.create(Long.valueOf(x), Long.valueOf(y));
    }

    @Override
    public final long getTimeUs(long position) {
        return Constants.msToUs((Long) interpolate(position, this.timesUs, this.values).second);
    }

    @Override
    public final long getDataEndPosition() {
        return -1L;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        Pair interpolate = interpolate(Constants.usToMs(Constants.clamp(timeUs, 0L, this.durationUs)), this.values, this.timesUs);
        SeekPoint seekPoint = new SeekPoint(Constants.msToUs(((Long) interpolate.first).longValue()), ((Long) interpolate.second).longValue());
        return new SeekPoints(seekPoint, seekPoint);
    }

    @Override
    public final int getFirstSeekPosition() {
        return -2147483647;
    }
}
