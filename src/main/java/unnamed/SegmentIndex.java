package unnamed;

import androidx.media3.common.util.Util;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekMap.SeekPoints;
import androidx.media3.extractor.SeekPoint;

/** A seek map built from the fragments of a fragmented MP4 file: each fragment's start time and byte position. */
public final class SegmentIndex implements SeekMap {
    public final long durationUs;
    public final long[] timesUs;
    public final long[] positions;

    public SegmentIndex(long durationUs, long[] timesUs, long[] positions) {
        this.durationUs = durationUs;
        this.timesUs = timesUs;
        this.positions = positions;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    /** The fragment starting at or before timeUs, and the one after it when that exists. */
    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        int index = Util.binarySearchFloor(timesUs, timeUs, true, true);
        SeekPoint first = new SeekPoint(timesUs[index], positions[index]);
        if (first.timeUs >= timeUs || index == timesUs.length - 1) {
            return new SeekPoints(first);
        }
        return new SeekPoints(first, new SeekPoint(timesUs[index + 1], positions[index + 1]));
    }
}
