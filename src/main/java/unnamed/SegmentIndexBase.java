/*
 * Stores the segment-addressing values shared by every kind of index as final fields, fixed at
 * construction, while each subclass answers the count and lookup queries from them.
 */
package unnamed;

import java.util.List;

/**
 * A representation's segments numbered from startNumber: the initialization range, time scale and
 * offset, segment duration and timeline. Subclasses give the count and each segment.
 */
public abstract class SegmentIndexBase {
    public final SegmentInfo info;
    public final long startNumber;
    public final long timescale;
    public final long presentationTimeOffset;
    public final long durationUs;
    public final List segmentBases;
    public final long availabilityTimeOffsetUs;
    public final long initializationStart;
    public final long initializationEnd;

    /**
     * Takes every value as given, with no checks, and keeps a reference to the segmentBases list
     * rather than a copy.
     */
    public SegmentIndexBase(SegmentInfo info, long startNumber, long timescale, long presentationTimeOffset, long durationUs, List segmentBases, long availabilityTimeOffsetUs, long initializationStart, long initializationEnd) {
        this.info = info;
        this.startNumber = startNumber;
        this.timescale = timescale;
        this.presentationTimeOffset = presentationTimeOffset;
        this.durationUs = durationUs;
        this.segmentBases = segmentBases;
        this.availabilityTimeOffsetUs = availabilityTimeOffsetUs;
        this.initializationStart = initializationStart;
        this.initializationEnd = initializationEnd;
    }

    /**
     * The count may depend on timeUs, which each subclass interprets.
     */
    public abstract long getSegmentCount(long timeUs);

    /**
     * Each call resolves one numbered segment against the given representation.
     */
    public abstract SegmentInfo getSegment(Timeline2 representation, long segmentNum);

    public abstract boolean hasExplicitSegments();
}
