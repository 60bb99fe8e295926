package unnamed;

import androidx.media3.common.util.Util;
import androidx.media3.extractor.SeekMap.SeekPoints;
import androidx.media3.extractor.SeekPoint;

/** Seek map over a fixed list of seek points, each a time with the byte position to read from. */
public final class FixedSeekMap implements SeekMap3 {
    public final long durationUs;
    public final long[] timesUs;
    public final long[] positions;

    public FixedSeekMap(long durationUs, long[] timesUs, long[] positions) {
        this.durationUs = durationUs;
        this.timesUs = timesUs;
        this.positions = positions;
    }

    @Override
    public boolean isSeekable() {
        return timesUs.length > 0;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    /** The last point at or before timeUs, and the one after it when timeUs lies between two. */
    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        if (timesUs.length == 0) {
            return new SeekPoints(SeekPoint.START);
        }
        int index = Util.binarySearchFloor(timesUs, timeUs, true, true);
        SeekPoint first = new SeekPoint(timesUs[index], positions[index]);
        if (first.timeUs >= timeUs || index == timesUs.length - 1) {
            return new SeekPoints(first);
        }
        return new SeekPoints(first, new SeekPoint(timesUs[index + 1], positions[index + 1]));
    }
}
