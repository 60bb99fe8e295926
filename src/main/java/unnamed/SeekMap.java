package unnamed;

/**
 * The segments of one representation of a stream (WindowPeriod, ChunkIndexSeekMap): numbering,
 * times and durations, the byte range of each, and which are available at a given time.
 */
public interface SeekMap {
    long getFirstSegmentNum();

    long getFirstAvailableSegmentNum(long periodDurationUs, long nowUnixTimeUs);

    long getSegmentNum(long timeUs, long periodDurationUs);

    long getTimeUs(long segmentNum);

    long getDurationUs(long segmentNum, long periodDurationUs);

    SegmentInfo getSegmentUrl(long segmentNum);

    long getSegmentCount(long periodDurationUs);

    long getAvailableSegmentCount(long periodDurationUs, long nowUnixTimeUs);

    long getNextSegmentAvailableTimeUs(long periodDurationUs, long nowUnixTimeUs);

    /** True when every segment is listed, so no segment lies beyond the listed ones. */
    boolean isExplicit();
}
