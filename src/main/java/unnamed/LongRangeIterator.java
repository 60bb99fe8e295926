package unnamed;

import androidx.media3.exoplayer.source.chunk.MediaChunkIterator;

/**
 * Iterates over the values from start to end, inclusive.
 */
public abstract class LongRangeIterator implements MediaChunkIterator {
    public final long start;
    public final long end;
    public long current;

    public final void checkInRange() {
        if ((current < start) || (current > end)) {
            CodecFilter.throwNoSuchElement();
        }
    }

    /** Advance the iterator to the next value, if the new current value is not
     * in the range, assume no next value. */
    @Override
    public final boolean next() {
        // current keeps growing after the end, and checkInRange then throws.
        return !(++current > end);
    }

    public LongRangeIterator(long start, long end) {
        this.start = start;
        this.end = end;
        // Starts one below start so the first next() lands on it. For start 3 and end 5, next()
        // returns true three times, then false.
        current = start - 1L;
    }

}
