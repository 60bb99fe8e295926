/*
 * Segment index backed by an explicit list of segments. The count is always the list size,
 * whatever time is given, and a lookup treats its argument as a segment number offset by
 * startNumber.
 */
package unnamed;

import java.util.List;

public final class SegmentListIndex extends SegmentIndexBase {
    public final List segments;

    public SegmentListIndex(
            SegmentInfo info,
            long startNumber,
            long timescale,
            long presentationTimeOffset,
            long durationUs,
            List segmentBases,
            long availabilityTimeOffsetUs,
            List segments,
            long initializationStart,
            long initializationEnd) {
        super(info, startNumber, timescale, presentationTimeOffset, durationUs, segmentBases, availabilityTimeOffsetUs, initializationStart, initializationEnd);
        this.segments = segments;
    }

    @Override
    public final long getSegmentCount(long timeUs) {
        return (long) this.segments.size();
    }

    @Override
    public final SegmentInfo getSegment(Timeline2 representation, long timeUs) {
        // Example: with startNumber 1, an argument of 3 gives index 2, the third segment. A number
        // below startNumber or past the end makes List.get throw for standard lists.
        int index = (int) (timeUs - this.startNumber);
        return (SegmentInfo)this.segments.get(index);
    }

    @Override
    public final boolean hasExplicitSegments() {
        return true;
    }
}
